package br.com.zenlenor.framework.persistence;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Abre um banco H2 em memória no modo indicado (Oracle ou DB2) e cria as tabelas de teste.
 */
final class H2 {

	static final String DDL_PESSOA = "CREATE SEQUENCE S.SEQ_PESSOA START WITH 1;"
			+ "CREATE TABLE S.PESSOA (ID BIGINT PRIMARY KEY, NOME VARCHAR(40), IDADE INTEGER, "
			+ "SALARIO DOUBLE PRECISION, NASCIMENTO TIMESTAMP)";

	private H2() {
	}

	static Connection conectar(String pNome, String pModo, String pDdl) throws SQLException {
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:" + pNome + ";MODE=" + pModo);
		Statement st = conn.createStatement();
		st.execute("CREATE SCHEMA S;" + pDdl);
		st.close();
		return conn;
	}
}
