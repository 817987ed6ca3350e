/*
 * Pages DB2 queries for the generic DAO layer by wrapping any SQL in a rownumber() window, and
 * reads sequence and identity values through single-row SELECTs against SYSIBM.SYSDUMMY1. getAll
 * and getListByCriteria share one path: get a connection from getDataSource(), run the paged
 * executeQuery, map the rows with AssemblerUtil.copy, then close the result set and the connection
 * in finally. Each SQLException, PersistenceException or AssemblerException caught there leaves as
 * DAOException.
 */
package br.com.zenlenor.framework.persistence.dao;

import br.com.zenlenor.framework.exception.AssemblerException;
import br.com.zenlenor.framework.persistence.criteria.Criteria;
import br.com.zenlenor.framework.persistence.dao.exception.DAOException;
import br.com.zenlenor.framework.persistence.exception.PersistenceException;
import br.com.zenlenor.framework.persistence.util.SqlBuilderUtil;
import br.com.zenlenor.framework.util.AssemblerUtil;
import br.com.zenlenor.framework.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Db2DAO extends AbstractDAO {
	/**
	 * Logger.
	 */
	private static final Log LOG = LogFactory.getLog(Db2DAO.class);

	public static final int CURSOR_TYPE = -10;

	/**
	 * position is the first row wanted and the window is inclusive, so position 11 with quantity
	 * 10 formats the bounds "11" and "20". calculateNumberRecords runs first, on the unpaged SQL
	 * and the same parameters.
	 */
	protected ResultSet executeQuery(Connection conn, String sql, int position, int quantity, Object... parametros) throws DAOException {
		ResultSet rs = null;

		try {
			this.calculateNumberRecords(conn, sql, parametros);

			// Limites passados como texto para evitar separadores de milhar do MessageFormat.
			String sqlPaginacao = MessageFormat.format(" SELECT b.* " 
				+ "FROM    (SELECT a.*, rownumber() AS NUMERO_REGISTRO"
				+ "    FROM ({0}) a "
				+ "WHERE a.NUMERO_REGISTRO <= {2}) b "
				+ "WHERE b.NUMERO_REGISTRO >= {1}", sql, String.valueOf(position), String.valueOf(position + quantity - 1));

			// Logs the SQL as received, before the paging wrapper was added.
			LOG.debug(MessageFormat.format("Executando SQL [{0}]", sql));

			// getAll passes an empty array, so it still takes the PreparedStatement branch with
			// nothing bound; the plain Statement runs only when parametros is null.
			if (parametros != null) {
				PreparedStatement pst = conn.prepareStatement(sqlPaginacao);

				if (parametros != null) {
					for (int i = 0; i < parametros.length; i++) {
						// JDBC parameter indexes start at 1, hence i + 1.
						pst.setObject(i + 1, parametros[i]);
					}
				}

				rs = pst.executeQuery();
			} else {
				Statement st = conn.createStatement();

				rs = st.executeQuery(sqlPaginacao);
			}

			// The result set stays open for the caller, which closes it in its finally block.
			return rs;
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}

	public <T> List<T> getAll(Class<T> objClass, int position, int quantity) throws DAOException {
		List<T> retorno = null;

		DataSource ds = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			String sql = SqlBuilderUtil.generateSelectSQL(objClass);

			ds = getDataSource();

			conn = ds.getConnection();

			rs = this.executeQuery(conn, sql, position, quantity, new Object[0]);
			try {
				retorno = AssemblerUtil.copy(rs, objClass);
			} catch (AssemblerException e) {
				throw new DAOException(e);
			}
		} catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			// The result set is closed before the connection it came from.
			this.closeResultSet(rs);
			this.closeConnection(conn);
		}

		return retorno;
	}

	public <T> List<T> getListByCriteria(Criteria c, Class<T> objClass, int position, int quantity) throws DAOException {
		List<T> retorno = null;

		DataSource ds = null;
		Connection conn = null;
		ResultSet rs = null;

		try {
			ds = getDataSource();

			conn = ds.getConnection();

			rs = this.executeQuery(conn, c.getSqlText(), position, quantity, c.getParameters());

			try {
				retorno = AssemblerUtil.copy(rs, objClass);
			} catch (AssemblerException e) {
				throw new DAOException(e);
			}
		} catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			this.closeResultSet(rs);
			this.closeConnection(conn);
		}

		return retorno;
	}

	/**
	 * Builds, for example, SELECT NEXT VALUE FOR APP.SEQ_X FROM SYSIBM.SYSDUMMY1 from schema APP
	 * and sequence SEQ_X; an empty schema leaves the name unqualified. The result is null when no
	 * row comes back, and pConn stays open because the caller owns it.
	 */
	@Override
	protected Long generateNextSequenceValue(Connection pConn, String pSchema, String pSequence) throws DAOException {
		/*
		 * Criando SELECT para recuperar a próxima sequencia.
		 */
		StringBuffer sql = new StringBuffer().append("SELECT NEXT VALUE FOR ");

		if (StringUtil.isNotEmpty(pSchema)) {
			sql.append(pSchema);
			sql.append(".");
		}

		sql.append(pSequence);
		sql.append(" ");
		sql.append("FROM SYSIBM.SYSDUMMY1");

		Long resultado = null;
		ResultSet rs = null;

		try {
			rs = executeQuery(pConn, sql.toString());

			if (rs.next()) {
				resultado = rs.getLong(1);
			}
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			this.closeResultSet(rs);
		}

		return resultado;
	}

	/**
	 * identity_val_local() reports the identity assigned within the current connection, so pConn
	 * must be the connection that ran the insert.
	 */
	@Override
	protected Long getLastGeneratedIdentity(Connection pConn) throws DAOException {
		/*
		 * Criando SELECT para recuperar o último identity gerado.
		 */
		StringBuffer sql = new StringBuffer().append("SELECT identity_val_local() FROM SYSIBM.SYSDUMMY1");

		Long resultado = null;
		ResultSet rs = null;

		try {
			rs = executeQuery(pConn, sql.toString());

			if (rs.next()) {
				resultado = rs.getLong(1);
			}
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {
			this.closeResultSet(rs);
		}

		return resultado;
	}
}
