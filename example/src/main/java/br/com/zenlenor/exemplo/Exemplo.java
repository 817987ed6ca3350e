package br.com.zenlenor.exemplo;

import br.com.zenlenor.framework.aop.annotation.Log;
import br.com.zenlenor.framework.business.DefaultCicsBO;
import br.com.zenlenor.framework.business.DefaultDatabaseBO;
import br.com.zenlenor.framework.business.exception.BOException;
import br.com.zenlenor.framework.cicsannotations.communication.CicsConnectionImpl;
import br.com.zenlenor.framework.persistence.dao.CachedDataSource;
import br.com.zenlenor.framework.persistence.dao.OracleDAO;
import br.com.zenlenor.framework.persistence.dao.test.MockCICSConnection;
import br.com.zenlenor.framework.proxy.ProxyFactory;
import br.com.zenlenor.framework.serializer.SerializerFactory;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Exemplo de uso: um serviço com @Log grava e lê um cliente (DefaultDatabaseBO e OracleDAO), consulta o
 * CICS (DefaultCicsBO) e imprime o resultado em JSON. O H2 em modo Oracle e o stand-in do CICS (stubs/)
 * ficam no lugar do Oracle e do CICS.
 */
public final class Exemplo {

	private Exemplo() {
	}

	public static void main(String[] pArgs) throws Exception {
		// Banco: H2 em modo Oracle, associado à thread pelo CachedDataSource
		Connection banco = DriverManager.getConnection("jdbc:h2:mem:exemplo;MODE=Oracle");
		banco.createStatement().execute("CREATE SCHEMA LOJA; CREATE SEQUENCE LOJA.SEQ_CLIENTE;"
				+ "CREATE TABLE LOJA.CLIENTE (ID BIGINT PRIMARY KEY, NOME VARCHAR(20))");
		new CachedDataSource(banco);
		// CICS: o stand-in associado à thread, como em AbstractTestUnit
		new CicsConnectionImpl(new MockCICSConnection("localhost", "2006", "CICSEXEMPLO", "usuario", "senha"));

		CadastroService servico = ProxyFactory.createProxy(CadastroService.class);
		Cliente cliente = servico.cadastrar("Ana Maria");

		StringWriter json = new StringWriter();
		SerializerFactory.getJsonSerializer().serialize(cliente, json);
		System.out.println("Cliente em JSON:");
		System.out.println(json);
		banco.close();
	}

	/**
	 * Serviço de cadastro; criado pela ProxyFactory, tem as chamadas registradas pelo @Log.
	 */
	public static class CadastroService {

		@Log
		public Cliente cadastrar(String pNome) throws BOException {
			Cliente novo = new Cliente();
			novo.setNome(pNome);
			DefaultDatabaseBO bo = new DefaultDatabaseBO();
			bo.setDao(new OracleDAO());
			bo.setDomain(novo);
			bo.insert();
			System.out.println("Inserido com a chave da sequence: " + novo.getId());

			Cliente lido = bo.getByKey(Cliente.class, novo.getId());
			System.out.println("Lido pela chave: " + lido.getNome());

			new DefaultCicsBO().execute(lido);
			System.out.println("Enviado ao CICS (programa CLICONS), resposta: [" + lido.getNome() + "]");
			return lido;
		}
	}
}
