package br.com.zenlenor.framework.cicsannotations.metadata;

/**
 * <p>
 * Metadado da transação extraído da anotação @CicsTransaction: programa, transação e tamanho da commarea.
 * </p>
 */
public class TransactionMetadata {

	private String program;

	private String transaction;

	private int size;

	public String getProgram() {
		return program;
	}

	public void setProgram(String pProgram) {
		this.program = pProgram;
	}

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String pTransaction) {
		this.transaction = pTransaction;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int pSize) {
		this.size = pSize;
	}
}
