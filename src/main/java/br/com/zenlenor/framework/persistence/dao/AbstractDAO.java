package br.com.zenlenor.framework.persistence.dao;

import br.com.zenlenor.framework.converter.exception.ConverterException;
import br.com.zenlenor.framework.exception.AssemblerException;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.persistence.criteria.Criteria;
import br.com.zenlenor.framework.persistence.dao.exception.DAOException;
import br.com.zenlenor.framework.persistence.exception.PersistenceException;
import br.com.zenlenor.framework.persistence.metadata.FieldMetadata;
import br.com.zenlenor.framework.persistence.metadata.PersistenceMetadataUtil;
import br.com.zenlenor.framework.persistence.metadata.TableMetadata;
import br.com.zenlenor.framework.persistence.util.SqlBuilderUtil;
import br.com.zenlenor.framework.util.AssemblerUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Classe responsável por implementar o padrão DAO (Data Access Object).
 * </p>
 * <p>
 * Esta classe não é thread safe.
 * </p>
 */
public abstract class AbstractDAO implements DAO {

	/**
	 * Shared by every instance; the per-call logs carry the SQL and every bound value.
	 */
	private static final Log LOG = LogFactory.getLog(AbstractDAO.class);

	public static final String DEFAULT_DATASOURCE_JNDI_NAME = "java:comp/env/jdbc/dsApplicationRef";

	/**
	 * Armazena o mapeamento entre tipos definidos no Java para tipos definidos
	 * no SQL
	 */
	private static final Map<Class, Integer> CONVERSOR_TIPO_JAVA_2_SQL = new HashMap<Class, Integer>();
	static {
		CONVERSOR_TIPO_JAVA_2_SQL.put(float.class, Types.DECIMAL);
		CONVERSOR_TIPO_JAVA_2_SQL.put(double.class, Types.DECIMAL);
		CONVERSOR_TIPO_JAVA_2_SQL.put(int.class, Types.INTEGER);
		CONVERSOR_TIPO_JAVA_2_SQL.put(char.class, Types.CHAR);
		CONVERSOR_TIPO_JAVA_2_SQL.put(boolean.class, Types.BOOLEAN);

		CONVERSOR_TIPO_JAVA_2_SQL.put(String.class, Types.VARCHAR);
		CONVERSOR_TIPO_JAVA_2_SQL.put(Integer.class, Types.INTEGER);
		CONVERSOR_TIPO_JAVA_2_SQL.put(Double.class, Types.DOUBLE);
		CONVERSOR_TIPO_JAVA_2_SQL.put(Float.class, Types.FLOAT);
		CONVERSOR_TIPO_JAVA_2_SQL.put(Long.class, Types.BIGINT);
		CONVERSOR_TIPO_JAVA_2_SQL.put(BigDecimal.class, Types.DECIMAL);
		CONVERSOR_TIPO_JAVA_2_SQL.put(Character.class, Types.CHAR);
		CONVERSOR_TIPO_JAVA_2_SQL.put(Boolean.class, Types.BOOLEAN);

		CONVERSOR_TIPO_JAVA_2_SQL.put(Time.class, Types.TIME);
		CONVERSOR_TIPO_JAVA_2_SQL.put(Timestamp.class, Types.TIMESTAMP);
		CONVERSOR_TIPO_JAVA_2_SQL.put(Date.class, Types.DATE);
		CONVERSOR_TIPO_JAVA_2_SQL.put(java.sql.Date.class, Types.DATE);
	}

	/**
	 * O tipo SQL de um valor nulo do tipo Java informado; VARCHAR para um tipo fora do mapa, como Short ou
	 * um enum, que os bancos convertem para o tipo da coluna.
	 */
	private static int getSqlType(Class pTipo) {
		Integer type = CONVERSOR_TIPO_JAVA_2_SQL.get(pTipo);
		return type != null ? type : Types.VARCHAR;
	}

	/**
	 * Instance state holding the result of the last query run through this object, which is why
	 * the class is not thread safe: concurrent calls overwrite each other's count.
	 */
	private long numberRecords = 0;

	private DataSource dataSource = null;

	/** FROM e ORDER BY como palavras, para o COUNT de calculateNumberRecords. */
	private static final Pattern FROM = Pattern.compile("\\bFROM\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern ORDER_BY = Pattern.compile("\\bORDER\\s+BY\\b", Pattern.CASE_INSENSITIVE);

	/**
	 * <p>
	 * Método responsável por recuperar a DataSource
	 * </p>
	 * 
	 * @return The DataSource returned
	 * @throws DAOException
	 */
	public DataSource getDataSource() throws DAOException {
		return getDataSource(DEFAULT_DATASOURCE_JNDI_NAME);
	}

	/**
	 * <p>
	 * Método responsável por recuperar a DataSource a partir do JNDI.
	 * </p>
	 * <p>
	 * Caso nenhuma DataSource tenha sido definida, retorna um
	 * CachedDataSource para o JNDI informado.
	 * </p>
	 * 
	 * @param jndi
	 * @return The DataSource returned
	 * @throws DAOException
	 */
	public DataSource getDataSource(String jndi) throws DAOException {
		if (dataSource == null) {
			return new CachedDataSource(jndi);
		} else {
			return dataSource;
		}
	}

	protected abstract Long generateNextSequenceValue(Connection conn, String schemaName, String sequenceName)
			throws DAOException;

	protected abstract Long getLastGeneratedIdentity(Connection conn) throws DAOException;

	/**
	 * Binds every field except identity and default-valued ones. Parameter numbers advance only
	 * for bound fields, so the placeholders must skip the same fields in the same order.
	 */
	public int insert(Object domain) throws DAOException {

		DataSource ds = null;
		Connection conn = null;
		PreparedStatement st = null;
		int quantidadeRegistrosAfetados = 0;

		boolean hasIdentity = false;
		boolean autoCommit = false;
		FieldMetadata fmIdentity = null;
		Long lastIdentity = null; // I have to call an procedimento to take the
									// last value inserted

		try {
			ds = getDataSource();
			conn = ds.getConnection();
			// With autocommit on, the insert runs in its own transaction, committed below; with it
			// off, the transaction is the caller's, who commits it.
			autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);

			String sql = SqlBuilderUtil.generateInsertSQL(domain);
			st = conn.prepareStatement(sql);

			TableMetadata tm = PersistenceMetadataUtil.extractMetadata(domain);
			int nrParameter = 1;
			LOG.debug(MessageFormat.format("Executando SQL [{0}]", sql));

			// First, I extract the information needed
			for (FieldMetadata fm : tm.getAllFields()) {
				// Identity and default-valued columns are left to the database and get no
				// placeholder.
				if ((!fm.isIdentity()) && (!fm.isValorDefault())) {
					if (fm.isSequence()) {
						fmIdentity = fm;
					}

					try {
						Object obj = fm.getValue(domain);
						// A sequence value is generated only when the attribute is null. A preset
						// value is bound as is and leaves lastIdentity null.
						if (fm.isSequence() && (obj == null)) {
							obj = generateNextSequenceValue(conn, fm.getSequenceSchema(), fm.getSequenceName());

							lastIdentity = (Long) obj;
						}

						LOG.debug(MessageFormat.format("Setando parâmetro [{0}] com valor [{1}]", fm.getFieldName(),
								obj));
						if (obj != null) {
							st.setObject(nrParameter, fm.convertToField(obj));
						} else {
							// A null value needs an explicit SQL type, taken from the attribute's
							// Java type (see getSqlType).
							int type = getSqlType(fm.getAttributeType());
							st.setNull(nrParameter, type);
						}
					} catch (ReflectionException e) {
						throw new DAOException(
								MessageFormat.format("Não foi possível setar o atributo [{0}]", fm.getAttributeName()));
					} catch (ConverterException e) {
						throw new DAOException(
								MessageFormat.format("Não foi possível converter o valor do atributo [{0}.{1}] " + //
										"utilizando o conversor [{2}]", fm.getAttributeType().getName(),
										fm.getAttributeName(), fm.getConverter().getClass().getName()));
					}
					// Incremented only for bound fields, so the skipped ones in the else branch
					// never consume a parameter number.
					nrParameter++;
				} else if (fm.isIdentity()) {
					// Only the identity column receives the generated key; a column that merely
					// has a default value is left to the database and keeps the bean's value.
					hasIdentity = true;
					fmIdentity = fm;
				}
			}

			quantidadeRegistrosAfetados = st.executeUpdate();
			closeStatement(st);

			if (hasIdentity) {
				// Must run after executeUpdate and on the same connection, since the identity
				// exists only once the row has been inserted in this session.
				lastIdentity = getLastGeneratedIdentity(conn);
			}

			// Copying the autoincrement key to the object
			try {
				if (fmIdentity != null && lastIdentity != null) {
					// Copies the generated key back into the domain object so the caller sees the
					// new id; a preset sequence key is kept.
					fmIdentity.setValue(domain, lastIdentity);
				}
			} catch (ReflectionException e) {
				throw new PersistenceException(
						"Não foi possível, atribuir o valor do campo Identity ou Sequence ao atribuito da classe.", e);
			}

			if (autoCommit) {
				conn.commit();
			}
			LOG.debug(MessageFormat.format("Foram alterado(s) [{0}] registro(s)", quantidadeRegistrosAfetados));
			return quantidadeRegistrosAfetados;
		} catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			String msg = "Não foi possível inserir.";
			LOG.error(msg, e);
			throw new DAOException(msg, e);
		} finally {
			if (autoCommit) {
				// The transaction opened here is undone if it was not committed, and autocommit is
				// turned back on.
				try {
					conn.rollback();
					conn.setAutoCommit(true);
				} catch (SQLException e) {
					LOG.error("Não foi possível restaurar o autocommit da Connection", e);
				}
			}
			closeStatement(st);
			closeConnection(conn);
		}
	}

	/**
	 * Parameters are bound in two runs, non-key fields first (tm.getFields()) and then the keys,
	 * matching SET before WHERE.
	 */
	public int update(Object domain) throws DAOException {
		DataSource ds = null;
		Connection conn = null;
		PreparedStatement st = null;
		int quantidadeRegistrosAfetados = 0;
		try {
			ds = getDataSource();
			conn = ds.getConnection();
			String sql = SqlBuilderUtil.generateUpdateSQL(domain);
			st = conn.prepareStatement(sql);

			TableMetadata tm = PersistenceMetadataUtil.extractMetadata(domain);
			int nrParameter = 1;
			LOG.debug(MessageFormat.format("Executando SQL [{0}]", sql));

			// Primeiro, extrai-se as informações necessárias
			for (FieldMetadata fm : tm.getFields()) {
				try {
					Object obj = fm.getValue(domain);
					LOG.debug(MessageFormat.format("Setando parâmetro [{0}] com valor [{1}]", nrParameter, obj));
					if (obj != null) {
						st.setObject(nrParameter, fm.convertToField(obj));
					} else {
						int type = getSqlType(fm.getAttributeType());
						st.setNull(nrParameter, type);
					}
				} catch (ReflectionException e) {
					throw new DAOException(
							MessageFormat.format("Não foi possível setar o atributo [{0}]", fm.getAttributeName()));
				} catch (ConverterException e) {
					throw new DAOException(
							MessageFormat.format("Não foi possível converter o valor do atributo " + //
									"[{0}.{1}] utilizando o conversor [{2}]", fm.getAttributeType().getName(),
									fm.getAttributeName(), fm.getConverter().getClass().getName()));
				}
				nrParameter++;
			}

			// Alterando as Keys
			for (FieldMetadata fm : tm.getKeys()) {
				try {
					Object obj = fm.getValue(domain);
					LOG.debug(MessageFormat.format("Setando parâmetro [{0}] com valor [{1}]", fm.getFieldName(), obj));
					if (obj != null) {
						st.setObject(nrParameter, fm.convertToField(obj));
					} else {
						int type = getSqlType(fm.getAttributeType());
						st.setNull(nrParameter, type);
					}
				} catch (ReflectionException e) {
					throw new DAOException(
							MessageFormat.format("Não foi possível setar o atributo [{0}]", fm.getAttributeName()));
				} catch (ConverterException e) {
					throw new DAOException(
							MessageFormat.format("Não foi possível converter o valor do atributo " + //
									"[{0}.{1}] utilizando o conversor [{2}]", fm.getAttributeType().getName(),
									fm.getAttributeName(), fm.getConverter().getClass().getName()));
				}
				nrParameter++;
			}

			quantidadeRegistrosAfetados = st.executeUpdate();
			LOG.debug(MessageFormat.format("Foram alterado(s) [{0}] registro(s)", quantidadeRegistrosAfetados));
			return quantidadeRegistrosAfetados;
		} catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			String msg = "Não foi possível atualizar.";
			LOG.error(msg, e);
			throw new DAOException(e);
		} finally {
			closeStatement(st);
			closeConnection(conn);
		}
	}

	/**
	 * Only key fields are bound. A null key value goes to convertToField and setObject with no
	 * setNull path.
	 */
	public int delete(Object domain) throws DAOException {
		DataSource ds = null;
		Connection conn = null;
		PreparedStatement st = null;
		int quantidadeRegistrosAfetados = 0;
		try {
			ds = getDataSource();
			conn = ds.getConnection();

			String sql = SqlBuilderUtil.generateDeleteSQL(domain);
			st = conn.prepareStatement(sql);

			TableMetadata tm = PersistenceMetadataUtil.extractMetadata(domain);
			LOG.debug(MessageFormat.format("Executando SQL [{0}]", sql));

			// Primeiro, extrai-se as informações necessárias
			int nrParameter = 1;
			for (FieldMetadata fm : tm.getKeys()) {
				try {
					Object obj = fm.getValue(domain);
					LOG.debug(MessageFormat.format("Setando parâmetro [{0}] com valor [{1}]", fm.getFieldName(), obj));
					st.setObject(nrParameter, fm.convertToField(obj));
					nrParameter++;
				} catch (ReflectionException e) {
					throw new DAOException(
							MessageFormat.format("Não foi possível setar o atributo [{0}]", fm.getAttributeName()));
				} catch (ConverterException e) {
					throw new DAOException(
							MessageFormat.format("Não foi possível converter o valor do atributo " + //
									"[{0}.{1}] utilizando o conversor [{2}]", fm.getAttributeType().getName(),
									fm.getAttributeName(), fm.getConverter().getClass().getName()));
				}
			}

			quantidadeRegistrosAfetados = st.executeUpdate();
			LOG.debug(MessageFormat.format("Foram excluído(s) [{0}] registro(s)", quantidadeRegistrosAfetados));
			return quantidadeRegistrosAfetados;
		} catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			String msg = "Não foi possível excluir.";
			LOG.error(msg, e);
			throw new DAOException(e);
		} finally {
			closeStatement(st);
			closeConnection(conn);
		}
	}

	/**
	 * Binds every key field to parameter 1 with the same value, so this suits a single-column key.
	 * Returns the first row, or null when none matches.
	 */
	public <T> T getByKey(Class<T> clazz, Object key) throws DAOException {
		DataSource ds = null;
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		T retorno = null;
		List<T> lista = null;

		try {
			ds = getDataSource();
			conn = ds.getConnection();
			String sql = SqlBuilderUtil.generateSelectByKeySQL(clazz);
			LOG.debug(MessageFormat.format("Executando SQL [{0}]", sql));

			// Fixed at 1 whatever the query finds, so getCount after this call always returns 1.
			numberRecords = 1;
			st = conn.prepareStatement(sql);
			LOG.debug("OPEN");
			LOG.debug(clazz.getName());
			LOG.debug("Open - ID do Statement: " + st);

			TableMetadata tm = PersistenceMetadataUtil.extractMetadata(clazz);
			// Primeiro, extrai-se as informações necessárias
			for (FieldMetadata fm : tm.getKeys()) {
				try {
					st.setObject(1, fm.convertToField(key));
				} catch (ConverterException e) {
					throw new DAOException(
							MessageFormat.format("Não foi possível converter o valor do atributo [{0}.{1}] " + //
									"utilizando o conversor [{2}]", fm.getAttributeType().getName(),
									fm.getAttributeName(), fm.getConverter().getClass().getName()));
				}
			}

			// Executa a query em busca dos dados pedidos
			rs = st.executeQuery();
			LOG.debug("Open - ID do ResultSet: " + rs);

			// Convert the ResulSet to a Table
			try {
				// Only the first row is kept.
				lista = AssemblerUtil.copy(rs, clazz);

				if (!lista.isEmpty()) {
					retorno = lista.get(0);
				}
				return retorno;
			} catch (AssemblerException e) {
				throw new DAOException(e);
			}
		} catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			String msg = "Não foi possível recuperar o registro.";
			LOG.error(msg, e);
			throw new DAOException(e);
		} finally {
			LOG.debug("CLOSE");
			LOG.debug(clazz.getName());
			LOG.debug("Close - ID do Statement: " + st);
			LOG.debug("Close - ID do ResultSet: " + rs);
			closeResultSet(rs);
			closeStatement(st);
			closeConnection(conn);
		}
	}

	/**
	 * Map entries are looked up by attribute name, not column name. A missing entry yields null,
	 * which is passed to convertToField.
	 */
	public <T> T getByCompositeKey(Class<T> clazz, Map<String, Object> key) throws DAOException {
		DataSource ds = null;
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		T retorno = null;
		List<T> lista = null;
		try {
			ds = getDataSource();
			conn = ds.getConnection();

			String sql = SqlBuilderUtil.generateSelectByKeySQL(clazz);
			st = conn.prepareStatement(sql);

			TableMetadata tm = PersistenceMetadataUtil.extractMetadata(clazz);
			// Primeiro, extrai-se as informações necessárias
			LOG.debug(MessageFormat.format("Executando SQL [{0}]", sql));

			int nrParameter = 1;
			for (FieldMetadata fm : tm.getKeys()) {
				Object obj = key.get(fm.getAttributeName());
				LOG.debug(MessageFormat.format("Setando parâmetro [{0}] com valor [{1}]", fm.getFieldName(), obj));
				try {
					st.setObject(nrParameter, fm.convertToField(obj));
					nrParameter++;
				} catch (ConverterException e) {
					throw new DAOException(
							MessageFormat.format("Não foi possível converter o valor do atributo [{0}.{1}] " + //
									"utilizando o conversor [{2}]", fm.getAttributeType().getName(),
									fm.getAttributeName(), fm.getConverter().getClass().getName()));
				}
			}

			numberRecords = 1;

			// Executa a query em busca dos dados pedidos
			rs = st.executeQuery();

			// Converte o ResulSet em uma Tabela
			try {
				lista = AssemblerUtil.copy(rs, clazz);

				if (!lista.isEmpty()) {
					retorno = lista.get(0);
				}
				return retorno;
			} catch (AssemblerException e) {
				throw new DAOException(e);
			}
		} catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			String msg = "Não foi possível recuperar o registro.";
			LOG.error(msg, e);
			throw new DAOException(e);
		} finally {
			closeResultSet(rs);
			closeStatement(st);
			closeConnection(conn);
		}
	}

	/**
	 * Returns the value left by the last query on this instance: the COUNT result from
	 * calculateNumberRecords, or 1 after getByKey or getByCompositeKey.
	 */
	public long getCount() throws DAOException {
		return numberRecords;
	}

	/**
	 * Runs an extra COUNT query first, so getCount matches this query. The ResultSet is returned
	 * open, and closing it (closeResultSet also closes its statement) and the connection is left to
	 * the caller.
	 */
	protected ResultSet executeQuery(Connection conn, String sql, Object... parametros) throws DAOException {
		ResultSet rs = null;
		try {

			calculateNumberRecords(conn, sql, parametros);

			LOG.debug(MessageFormat.format("Executando SQL [{0}]", sql));
			// A call with no varargs passes an empty array, not null, so getAll also takes the
			// PreparedStatement branch with nothing bound. The Statement branch is reached only
			// when null is passed explicitly.
			if (parametros != null) {
				PreparedStatement pst = conn.prepareStatement(sql);
				if (parametros != null) {
					for (int i = 0; i < parametros.length; i++) {
						pst.setObject(i + 1, parametros[i]);
					}
				}
				rs = pst.executeQuery();
			} else {
				Statement st = conn.createStatement();
				rs = st.executeQuery(sql);
			}
		} catch (SQLException e) {
			throw new DAOException(e);
		}

		return rs;
	}

	public <T> List<T> getAll(Class<T> clazz) throws DAOException {
		List<T> retorno = null;
		DataSource ds = null;
		Connection conn = null;
		ResultSet rs = null;
		try {
			String sql = SqlBuilderUtil.generateSelectSQL(clazz);

			ds = getDataSource();
			conn = ds.getConnection();

			rs = executeQuery(conn, sql);

			// Convertendo o ResulSet em uma Tabela
			try {
				retorno = AssemblerUtil.copy(rs, clazz);
			} catch (AssemblerException e) {
				throw new DAOException(e);
			}
		} catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			closeResultSet(rs);
			closeConnection(conn);
		}
		return retorno;
	}

	public <T> List<T> getListByCriteria(Criteria c, Class<T> clazz) throws DAOException {
		List<T> retorno = null;
		DataSource ds = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			ds = getDataSource();
			conn = ds.getConnection();

			Object[] parametros = c.getParameters();
			// The same parameters feed both the COUNT and the main query, bound by position from
			// 1.
			rs = executeQuery(conn, c.getSqlText(), parametros);

			// Convertendo o ResulSet em uma Tabela
			try {
				retorno = AssemblerUtil.copy(rs, clazz);
			} catch (AssemblerException e) {
				throw new DAOException(e);
			}
		} catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			closeResultSet(rs);
			closeConnection(conn);
		}

		return retorno;
	}

	/**
	 * Builds the count by replacing everything before the first word "FROM" and cutting at the first
	 * "ORDER BY", both found case-insensitively as whole words, so names such as DATA_FROM or
	 * NR_ORDER do not count. Example: "SELECT a, b FROM t WHERE x = ? ORDER BY a" becomes
	 * "SELECT COUNT(*) FROM t WHERE x = ?". Without "FROM", indexFrom is -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	protected void calculateNumberRecords(Connection conn, String sql, Object... parametros) throws DAOException {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(*) ");
		Matcher from = FROM.matcher(sql);
		int indexFrom = from.find() ? from.start() : -1;
		Matcher order = ORDER_BY.matcher(sql);
		int indexOrder = order.find() ? order.start() : -1;
		if (indexOrder < 0) {
			// With no ORDER BY, the count runs to the end of the SQL.
			indexOrder = sql.length();
		}
		sb.append(sql.substring(indexFrom, indexOrder));

		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = conn.prepareStatement(sb.toString().trim());
			// Parameters are bound by position, so every placeholder must lie between FROM and
			// ORDER; one in the select list or ORDER BY would shift or leave unmatched indexes.
			if (parametros != null) {
				for (int i = 0; i < parametros.length; i++) {
					st.setObject(i + 1, parametros[i]);
				}
			}
			LOG.debug(MessageFormat.format("Executando SQL [{0}]", sb.toString().trim()));
			rs = st.executeQuery();

			if (rs.next()) {
				numberRecords = rs.getLong(1);
			} else {
				// A COUNT(*) normally yields one row; zero is kept as a fallback.
				numberRecords = 0;
			}
			LOG.debug(MessageFormat.format("Foram encontrados [{0}] registros para a query [{1}]", numberRecords, sql));

		} catch (SQLException e) {
			String msg = "Não foi possível calcular o número de registros.";
			LOG.error(msg, e);
			throw new DAOException(msg, e);
		} finally {
			closeResultSet(rs);
			closeStatement(st);
		}

	}

	/**
	 * Errors on close are only logged, so a finally block can still go on closing the other
	 * resources.
	 */
	protected void closeConnection(Connection conn) {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			LOG.error("Não foi possível fechar a Connection", e);
		}
	}

	protected void closeStatement(Statement st) {
		try {
			if (st != null) {
				st.close();
			}
		} catch (SQLException e) {
			LOG.error("Não foi possível fechar o Statement", e);
		}
	}

	protected void closeResultSet(ResultSet rs) {
		try {
			if (rs != null) {
				// The statement that made it is closed too, since executeQuery hands back only the
				// ResultSet.
				Statement st = rs.getStatement();
				rs.close();
				closeStatement(st);
			}
		} catch (SQLException e) {
			LOG.error("Não foi possível fechar o ResultSet", e);
		}
	}
}
