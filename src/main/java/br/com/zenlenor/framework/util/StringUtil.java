package br.com.zenlenor.framework.util;

/**
 * Utilitário correspondente ao tratamento de Strings
 */
public final class StringUtil {

	private StringUtil() { }

	/**
	 * Verifica se a String é nula ou vazia
	 * @param pTexto A String a ser verificada
	 * @return <code>true</code> se a String for nula ou vazia
	 */
	public static boolean isEmpty(String pTexto) {
		return pTexto == null || pTexto.length() == 0;
	}

	/**
	 * Verifica se a String possui algum caractere
	 * @param pTexto A String a ser verificada
	 * @return <code>true</code> se a String não for nula nem vazia
	 */
	public static boolean isNotEmpty(String pTexto) {
		return !isEmpty(pTexto);
	}

	/**
	 * Coloca o primeiro caractere em maiúscula. Ex: "nome" -> "Nome"
	 * @param pTexto A String a ser alterada
	 * @return A String com o primeiro caractere em maiúscula
	 */
	public static String capitalize(String pTexto) {
		if (isEmpty(pTexto)) {
			return pTexto;
		}
		return Character.toUpperCase(pTexto.charAt(0)) + pTexto.substring(1);
	}

	/**
	 * Acrescenta ao final da String a quantidade indicada do caractere
	 * @param pTexto A String inicial
	 * @param pCaractere O caractere a ser acrescentado
	 * @param pQuantidade A quantidade de caracteres a acrescentar
	 * @return A String seguida dos caracteres
	 */
	public static String appendChars(String pTexto, char pCaractere, int pQuantidade) {
		StringBuilder sb = new StringBuilder(pTexto);
		for (int i = 0; i < pQuantidade; i++) {
			sb.append(pCaractere);
		}
		return sb.toString();
	}

	/**
	 * Acrescenta espaços ao final da String
	 * @param pTexto A String inicial
	 * @param pQuantidade A quantidade de espaços
	 * @return A String seguida dos espaços
	 */
	public static String appendSpaces(String pTexto, int pQuantidade) {
		return appendChars(pTexto, ' ', pQuantidade);
	}

	/**
	 * Acrescenta zeros ao final da String
	 * @param pTexto A String inicial
	 * @param pQuantidade A quantidade de zeros
	 * @return A String seguida dos zeros
	 */
	public static String appendZeros(String pTexto, int pQuantidade) {
		return appendChars(pTexto, '0', pQuantidade);
	}
}
