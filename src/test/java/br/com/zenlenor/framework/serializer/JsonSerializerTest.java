/*
 * Round-trips a bean through the JSON serializer from SerializerFactory and checks that every
 * field comes back equal, and that chosen fields have exact text. pessoa() fills each field with
 * awkward values: JSON special characters inside strings, negative numbers, an enum, dates with
 * and without @Pattern, a Timestamp, a nested bean and lists. idaEVolta writes to a StringWriter,
 * reads the text back and compares both beans through valores. The same JSON is also read from a
 * Reader and from a File.
 */
package br.com.zenlenor.framework.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.zenlenor.framework.serializer.annotation.Pattern;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Timestamp;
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
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Pessoa p = new Pessoa();
		// Holds a quote, a comma, braces, a backslash, a newline and brackets, so all escaping
		// must round-trip.
		p.nome = "Ana \"Maria\", {filha}\\\n de [Rosa]";
		p.idade = 1234;
		p.filhos = -2;
		p.conta = -98765L;
		p.saldo = 1234L;
		p.salario = 1234.56;
		p.taxa = -7.5;
		p.peso = 1234.5f;
		p.limite = new BigDecimal("1234.56");
		p.ativo = Boolean.TRUE;
		p.situacao = Situacao.INATIVO;
		p.socio = true;
		p.nasc = formato.parse("10/02/1990 00:00:00");
		p.admissao = formato.parse("15/03/2024 00:00:00");
		p.acesso = new Timestamp(formato.parse("14/11/2023 14:30:15").getTime());
		p.bonus = 10.5;
		p.endereco = new Endereco("Rua A", 10);
		// A negative house number and two elements exercise lists of nested beans.
		p.imoveis = new ArrayList<Endereco>(Arrays.asList(new Endereco("Rua B", -1), new Endereco("Rua C", 3)));
		// The second nickname contains a comma, quotes and "]", so the reader must not split or
		// stop inside a string.
		p.apelidos = new ArrayList<String>(Arrays.asList("Aninha", "A, \"M\" ]"));
		return p;
	}

	private static List<Object> valores(Pessoa p) {
		// Endereco has no equals, so it and its list are compared as toString text such as "Rua
		// A/10". The other values use their own equals.
		return Arrays.asList(p.nome, p.idade, p.filhos, p.conta, p.saldo, p.salario, p.taxa, p.peso, p.limite, p.ativo,
				p.situacao, p.socio, p.nasc, p.admissao, p.acesso, p.bonus, String.valueOf(p.endereco), String.valueOf(p.imoveis), p.apelidos);
	}

	private static String idaEVolta(Pessoa p) {
		StringWriter json = new StringWriter();
		ISerializer serializer = SerializerFactory.getJsonSerializer();
		serializer.serialize(p, json);
		// The JSON is the failure message, so a mismatch shows the produced text.
		assertEquals(json.toString(), valores(p), valores(serializer.unserialize(Pessoa.class, json.toString())));
		return json.toString();
	}

	@Test
	public void serializaEDesserializaOMesmoBean() throws Exception {
		Pessoa p = pessoa();
		String json = idaEVolta(p);
		// Numbers and booleans are written bare, each entry as "name" : value followed by a comma.
		assertTrue(json, json.contains("\"idade\" : 1234,"));
		assertTrue(json, json.contains("\"salario\" : 1234.56,"));
		assertTrue(json, json.contains("\"ativo\" : true,"));
		assertTrue(json, json.contains("\"situacao\" : \"INATIVO\","));
		// Without @Pattern a Date is written as dd/MM/yyyy and a Timestamp as dd/MM/yyyy HH:mm:ss.
		// @Pattern on admissao gives 2024-03-15.
		assertTrue(json, json.contains("\"nasc\" : \"10/02/1990\","));
		assertTrue(json, json.contains("\"admissao\" : \"2024-03-15\","));
		assertTrue(json, json.contains("\"acesso\" : \"14/11/2023 14:30:15\","));
		// The "0.00" pattern pads 10.5 to 10.50, which still reads back as 10.5.
		assertTrue(json, json.contains("\"bonus\" : 10.50,"));
		// In JSON the quote becomes \", the backslash \\ and the newline \n. The Java literal
		// doubles each backslash again.
		assertTrue(json, json.contains("\"nome\" : \"Ana \\\"Maria\\\", {filha}\\\\\\n de [Rosa]\","));

		ISerializer serializer = SerializerFactory.getJsonSerializer();
		assertEquals(valores(p), valores(serializer.unserialize(Pessoa.class, new StringReader(json))));
		// The temporary file is deleted even when the assertion fails.
		File arquivo = File.createTempFile("pessoa", ".json");
		try {
			Files.write(arquivo.toPath(), json.getBytes());
			assertEquals(valores(p), valores(serializer.unserialize(Pessoa.class, arquivo)));
		} finally {
			arquivo.delete();
		}
	}

	@Test
	public void camposNulosVoltamNulos() throws Exception {
		Pessoa p = new Pessoa();
		String json = idaEVolta(p);
		// A null field is written as the bare literal null.
		assertTrue(json, json.contains("\"nome\" : null,"));
		assertTrue(json, json.contains("\"imoveis\" : null"));
		// The string "null" must come back as text, so it has to be written quoted and kept apart
		// from a null field.
		p.nome = "null";
		idaEVolta(p);
		// An unknown enum name yields null rather than an error, and reading goes on to "nome".
		Pessoa lida = SerializerFactory.getJsonSerializer().unserialize(Pessoa.class, "{\"situacao\" : \"OUTRA\", \"nome\" : \"x\"}");
		assertEquals(Arrays.asList(null, "x"), Arrays.asList(lida.situacao, lida.nome));
	}

	/** Bean de teste. */
	public static class Pessoa {
		private String nome;
		private Integer idade;
		private int filhos;
		private Long conta;
		private long saldo;
		private Double salario;
		private double taxa;
		private Float peso;
		private BigDecimal limite;
		private Boolean ativo;
		private Situacao situacao;
		private boolean socio;
		private Date nasc;
		/**
		 * Overrides the default dd/MM/yyyy for this field only.
		 */
		@Pattern("yyyy-MM-dd")
		private Date admissao;
		private Timestamp acesso;
		/**
		 * Writes two decimals, so 10.5 becomes 10.50.
		 */
		@Pattern("0.00")
		private Double bonus;
		private Endereco endereco;
		private List<Endereco> imoveis;
		private List<String> apelidos;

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

		public double getTaxa() {
			return taxa;
		}

		public void setTaxa(double pTaxa) {
			this.taxa = pTaxa;
		}

		public Float getPeso() {
			return peso;
		}

		public void setPeso(Float pPeso) {
			this.peso = pPeso;
		}

		public BigDecimal getLimite() {
			return limite;
		}

		public void setLimite(BigDecimal pLimite) {
			this.limite = pLimite;
		}

		public Boolean getAtivo() {
			return ativo;
		}

		public void setAtivo(Boolean pAtivo) {
			this.ativo = pAtivo;
		}

		public Situacao getSituacao() {
			return situacao;
		}

		public void setSituacao(Situacao pSituacao) {
			this.situacao = pSituacao;
		}

		public boolean getSocio() {
			return socio;
		}

		public void setSocio(boolean pSocio) {
			this.socio = pSocio;
		}

		public Date getNasc() {
			return nasc;
		}

		public void setNasc(Date pNasc) {
			this.nasc = pNasc;
		}

		public Date getAdmissao() {
			return admissao;
		}

		public void setAdmissao(Date pAdmissao) {
			this.admissao = pAdmissao;
		}

		public Timestamp getAcesso() {
			return acesso;
		}

		public void setAcesso(Timestamp pAcesso) {
			this.acesso = pAcesso;
		}

		public Double getBonus() {
			return bonus;
		}

		public void setBonus(Double pBonus) {
			this.bonus = pBonus;
		}

		public Endereco getEndereco() {
			return endereco;
		}

		public void setEndereco(Endereco pEndereco) {
			this.endereco = pEndereco;
		}

		public List<Endereco> getImoveis() {
			return imoveis;
		}

		public void setImoveis(List<Endereco> pImoveis) {
			this.imoveis = pImoveis;
		}

		public List<String> getApelidos() {
			return apelidos;
		}

		public void setApelidos(List<String> pApelidos) {
			this.apelidos = pApelidos;
		}
	}

	/** Enum de teste. */
	public enum Situacao {
		ATIVO, INATIVO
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
			// Used by valores for comparison. A blank address prints as "null/null".
			return rua + "/" + numero;
		}
	}
}
