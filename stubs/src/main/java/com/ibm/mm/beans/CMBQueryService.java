/*
 * STAND-IN: substitui o serviço de pesquisa dos beans do IBM Content Manager. A expressão de pesquisa usa um
 * formato próprio e simples: ENTIDADE?ATRIBUTO=valor&ATRIBUTO=valor, com nomes e valores em URL-encoding.
 */
package com.ibm.mm.beans;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns '=' criteria into the ENTIDADE?ATRIBUTO=valor form, and runQuery parses that form back
 * into a map for an exact-match search on the connection, capped at maxResults.
 */
public class CMBQueryService {

	private static final String UTF8 = "UTF-8";

	private final CMBConnection connection;
	private boolean asynchSearch;
	private int maxResults = Integer.MAX_VALUE;
	private String queryString;
	private CMBResultData results;

	CMBQueryService(CMBConnection pConnection) {
		this.connection = pConnection;
	}

	public class QueryCriterion {

		private final String attribute;
		private final String operator;
		private final String[] values;

		public QueryCriterion(String pAttribute, String pOperator, String[] pValues) {
			this.attribute = pAttribute;
			this.operator = pOperator;
			this.values = pValues;
		}
	}

	/**
	 * runQuery always finishes the search before it returns, and this flag is never read, unlike
	 * Content Manager, where an asynchronous search returns at once and its results arrive later.
	 */
	public void setAsynchSearch(boolean pAsynchSearch) {
		this.asynchSearch = pAsynchSearch;
	}

	public void setMaxResults(int pMaxResults) {
		this.maxResults = pMaxResults;
	}

	public String generateQueryExpression(String pEntidade, QueryCriterion[] pCriterios, short pTipo, boolean pAtual)
			throws CMBException {
		StringBuilder sb = new StringBuilder(codificar(pEntidade)).append('?');
		for (int i = 0; i < pCriterios.length; i++) {
			QueryCriterion criterio = pCriterios[i];
			if (!"=".equals(criterio.operator) || criterio.values.length != 1) {
				throw new CMBException("Só há suporte a critérios '=' com um valor: " + criterio.attribute);
			}
			if (i > 0) {
				sb.append('&');
			}
			sb.append(codificar(criterio.attribute)).append('=').append(codificar(criterio.values[0]));
		}
		return sb.toString();
	}

	public void setQueryString(String pQueryString, short pTipo) {
		this.queryString = pQueryString;
	}

	public void runQuery() throws CMBException {
		if (queryString == null || queryString.indexOf('?') < 0) {
			throw new CMBException("Expressão de pesquisa inválida: " + queryString);
		}
		String entidade = decodificar(queryString.substring(0, queryString.indexOf('?')));
		Map<String, String> valores = new LinkedHashMap<String, String>();
		for (String par : queryString.substring(queryString.indexOf('?') + 1).split("&")) {
			if (par.length() > 0) {
				String[] nomeValor = par.split("=", 2);
				valores.put(decodificar(nomeValor[0]), decodificar(nomeValor[1]));
			}
		}
		results = new CMBResultData(connection.pesquisar(entidade, valores, maxResults));
	}

	public Object getResults() {
		return results;
	}

	private static String codificar(String pTexto) throws CMBException {
		try {
			return URLEncoder.encode(pTexto, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new CMBException(e.getMessage(), e);
		}
	}

	private static String decodificar(String pTexto) throws CMBException {
		try {
			return URLDecoder.decode(pTexto, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new CMBException(e.getMessage(), e);
		}
	}
}
