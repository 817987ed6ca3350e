/*
 * Pages Oracle queries for the generic DAO layer by wrapping any SQL in a ROWNUM subquery, and
 * reads sequence values with nextval from DUAL. getAll and getListByCriteria follow the same
 * steps: obtain a connection from getDataSource(), run the paged executeQuery, copy the rows into
 * objects with AssemblerUtil.copy, and close the result set and the connection in finally. Checked
 * failures caught along the way become DAOException. Identity columns are refused.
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

public class OracleDAO extends AbstractDAO {

	/**
	 * Logger.
	 */
	private static final Log LOG = LogFactory.getLog(OracleDAO.class);

	public static final int CURSOR_TYPE = -10;

	/**
	 * The inner query caps ROWNUM at position + quantity - 1 and the outer one keeps rows whose
	 * rnum is at least position, so position 21 with quantity 10 returns rows 21 to 30. The lower
	 * bound must sit outside, because ROWNUM is assigned as rows are produced and a lower bound in
	 * the same query would match nothing.
	 */
	protected ResultSet executeQuery(Connection conn, String sql, int position, int quantity, Object... parametros) throws DAOException {
		ResultSet rs = null;
		
		try{
			this.calculateNumberRecords(conn, sql, parametros);
			
			// Limites passados como texto para evitar separadores de milhar do MessageFormat.
			String sqlPaginacao = MessageFormat.format(						
				" SELECT * " +
				"FROM    (SELECT /*+ FIRST_ROWS(n) */ a.*, ROWNUM rnum " +
				"    FROM ({0}) a " +
				"    WHERE ROWNUM <= {2}) " +
				" WHERE rnum >= {1}", sql, String.valueOf(position), String.valueOf(position + quantity -1));
			
			LOG.debug(MessageFormat.format("Executando SQL [{0}]", sql));
			
			// An empty array, as getAll passes, still uses a PreparedStatement with no bind
			// values; only a null array falls back to a plain Statement.
			if (parametros != null) {
				PreparedStatement pst = conn.prepareStatement(sqlPaginacao);

				if (parametros != null) {
					for (int i = 0; i < parametros.length; i++) {
						pst.setObject(i + 1, parametros[i]);
					}
				}
	
				rs = pst.executeQuery();
			} else {				
				Statement st = conn.createStatement();

				rs = st.executeQuery(sqlPaginacao);
			}
			
			// The caller owns the open result set and closes it.
			return rs;
		}catch(SQLException e){
			throw new DAOException(e);
		}
	}
	
	public <T> List<T> getAll(Class<T> objClass, int position, int quantity) throws DAOException {
		List<T> retorno = null;
		
		DataSource ds = null;		
		Connection conn = null;
		ResultSet rs = null;
		
		try{
			String sql = SqlBuilderUtil.generateSelectSQL(objClass);
			
			ds = this.getDataSource();
			
			conn = ds.getConnection();
			
			rs = this.executeQuery(conn, sql, position, quantity, new Object[0]);
			
			try {
				retorno = AssemblerUtil.copy(rs, objClass);
			} catch (AssemblerException e) {
				throw new DAOException(e);
			}
		}catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			throw new DAOException(e);
		}finally{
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
		
		try{
			ds = this.getDataSource();
			
			conn = ds.getConnection();
			
			rs = this.executeQuery(conn, c.getSqlText(), position, quantity, c.getParameters());
			
			try {
				retorno = AssemblerUtil.copy(rs, objClass);
			} catch (AssemblerException e) {
				throw new DAOException(e);
			}
		}catch (PersistenceException pe) {
			throw new DAOException(pe);
		} catch (SQLException e) {
			throw new DAOException(e);
		}finally{
			this.closeResultSet(rs);
			this.closeConnection(conn);
		}
		
		return retorno;
	}
	
	/**
	 * Schema APP and sequence SEQ_X give SELECT APP.SEQ_X.nextval FROM DUAL; without a schema the
	 * sequence name stands alone. Returns null if no row is read, and leaves pConn open for the
	 * caller.
	 */
	@Override
	protected Long generateNextSequenceValue(Connection pConn, String pSchema, String pSequence) throws DAOException {
		/*
		 * Criando SELECT para recuperar a próxima sequencia.
		 */
		StringBuffer sql = new StringBuffer().append("SELECT ");
		
		if(StringUtil.isNotEmpty(pSchema)){
			sql.append(pSchema);
			sql.append(".");
		}
		
		sql.append(pSequence);
		sql.append(".nextval");
		sql.append(" ");
		sql.append("FROM DUAL");
		
		Long resultado = null;
		ResultSet rs = null;
		
		try {
			rs = this.executeQuery(pConn, sql.toString());
			
			if(rs.next()){
				resultado = rs.getLong(1);
			}
		} catch (SQLException e) {
			throw new DAOException(e);
		}finally{
			this.closeResultSet(rs);
		}
		
		return resultado;
	}

	/**
	 * Throws an unchecked UnsupportedOperationException, which a caller catching only DAOException
	 * will not intercept.
	 */
	@Override
	protected Long getLastGeneratedIdentity(Connection pConn) throws DAOException {
		throw new UnsupportedOperationException("O Oracle não suporta a geração de campos do tipo Identity");
	}
}
