package br.com.zenlenor.framework.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.zenlenor.framework.serializer.annotation.Pattern;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Ida e volta pelo serializador JSON de SerializerFactory.
 */
public class JsonSerializerTest {

	static Pessoa pessoa() throws Exception {
		Pessoa p = new Pessoa();
		p.nome = "Ana Maria";
		p.idade = 1234;
		p.filhos = -2;
		p.conta = -98765L;
		p.saldo = 1234L;
		p.salario = 10.5;
		p.nasc = new SimpleDateFormat("dd/MM/yyyy").parse("10/02/1990");
		p.endereco = new Endereco("Rua A", 10);
		p.apelido = "Aninha";
		p.imoveis = new ArrayList<Endereco>(Arrays.asList(new Endereco("Rua B", -1), new Endereco("Rua C", 3)));
		return p;
	}

	private static void conferir(Pessoa pEsperada, Pessoa pLida) {
		assertEquals(pEsperada.nome, pLida.nome);
		assertEquals(pEsperada.idade, pLida.idade);
		assertEquals(pEsperada.filhos, pLida.filhos);
		assertEquals(pEsperada.conta, pLida.conta);
		assertEquals(pEsperada.saldo, pLida.saldo);
		assertEquals(pEsperada.salario, pLida.salario);
		assertEquals(pEsperada.nasc, pLida.nasc);
		assertEquals(pEsperada.endereco.toString(), pLida.endereco.toString());
		assertEquals(pEsperada.apelido, pLida.apelido);
		assertEquals(pEsperada.imoveis.toString(), pLida.imoveis.toString());
	}

	@Test
	public void serializaEDesserializaOMesmoBean() throws Exception {
		Pessoa p = pessoa();
		StringWriter json = new StringWriter();
		SerializerFactory.getJsonSerializer().serialize(p, json);
		assertTrue(json.toString(), json.toString().contains("\"idade\" : 1234,"));
		assertTrue(json.toString(), json.toString().contains("\"nasc\" : 10/02/1990,"));

		ISerializer serializer = SerializerFactory.getJsonSerializer();
		conferir(p, serializer.unserialize(Pessoa.class, json.toString()));
		conferir(p, serializer.unserialize(Pessoa.class, new StringReader(json.toString())));
		File arquivo = File.createTempFile("pessoa", ".json");
		try {
			Files.write(arquivo.toPath(), json.toString().getBytes());
			conferir(p, serializer.unserialize(Pessoa.class, arquivo));
		} finally {
			arquivo.delete();
		}
	}

	/** Bean de teste. */
	public static class Pessoa {
		private String nome;
		private Integer idade;
		private int filhos;
		private Long conta;
		private long saldo;
		@Pattern
		private Double salario;
		private Date nasc;
		private Endereco endereco;
		private String apelido;
		private List<Endereco> imoveis;

		public String getNome() {
			return nome;
		}

		public void setNome(String pNome) {
			this.nome = pNome;
		}

		public Integer getIdade() {
			return idade;
		}

		public void setIdade(Integer pIdade) {
			this.idade = pIdade;
		}

		public int getFilhos() {
			return filhos;
		}

		public void setFilhos(int pFilhos) {
			this.filhos = pFilhos;
		}

		public Long getConta() {
			return conta;
		}

		public void setConta(Long pConta) {
			this.conta = pConta;
		}

		public long getSaldo() {
			return saldo;
		}

		public void setSaldo(long pSaldo) {
			this.saldo = pSaldo;
		}

		public Double getSalario() {
			return salario;
		}

		public void setSalario(Double pSalario) {
			this.salario = pSalario;
		}

		public Date getNasc() {
			return nasc;
		}

		public void setNasc(Date pNasc) {
			this.nasc = pNasc;
		}

		public Endereco getEndereco() {
			return endereco;
		}

		public void setEndereco(Endereco pEndereco) {
			this.endereco = pEndereco;
		}

		public String getApelido() {
			return apelido;
		}

		public void setApelido(String pApelido) {
			this.apelido = pApelido;
		}

		public List<Endereco> getImoveis() {
			return imoveis;
		}

		public void setImoveis(List<Endereco> pImoveis) {
			this.imoveis = pImoveis;
		}
	}

	/** Bean aninhado. */
	public static class Endereco {
		private String rua;
		private Integer numero;

		public Endereco() {
		}

		Endereco(String pRua, Integer pNumero) {
			this.rua = pRua;
			this.numero = pNumero;
		}

		public String getRua() {
			return rua;
		}

		public void setRua(String pRua) {
			this.rua = pRua;
		}

		public Integer getNumero() {
			return numero;
		}

		public void setNumero(Integer pNumero) {
			this.numero = pNumero;
		}

		@Override
		public String toString() {
			return rua + "/" + numero;
		}
	}
}
