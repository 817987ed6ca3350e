package br.com.zenlenor.framework.cicsannotations.communication.record;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.resource.cci.Record;
import javax.resource.cci.Streamable;

/**
 * Esta classe encapsula a recepção da commarea do CICS como um byte vetor.
 * <p>
 * Esta classe é utilizada no caso em que a transação não está anotada através
 * do
 * <p>
 * <code>@CicsTransaction</code>, mas que precisa ser utilizada pelo cliente,
 * pois este trabalhará diretamente com um vetor de bytes.
 * <p>
 * Você pode extender esta classe, para utiliza-lo em seu contexto, você deve
 * apenas ter o cuidado de usar o mesmo <strong>serialVersionUID</strong>, caso
 * contrário a classe que esta no EIS e a classe no cliente serão diferentes e
 * portanto incompatíveis para serem serializadas
 * @see Streamable
 * @see Record
 */
public final class GenericRecord implements Streamable, Record {
	/**
	 * Constante utilizada na serialização desta classe<br>
	 * Não mude este valor, caso contrário o serializador do cliente e do
	 * servidor não reconhecerão esta classe como sendo a mesma
	 */
	private static final long serialVersionUID = -7414843489931788781L;

	/**
	 * vetor de bytes utilizado na transação
	 */
	private byte[] commArea;

	/**
	 * Construtor padrão
	 */
	public GenericRecord() {

	}

	/**
	 * Construtor para a criação da instância dessa classe
	 * 
	 * @param commAreaEis
	 *            vetor de bytes utilizado na transação
	 */
	public GenericRecord(byte[] commAreaEis) {
		// The array is stored as given, not copied, so later changes made by the caller show up in
		// this record. Null is accepted.
		this.commArea = commAreaEis;
	}

	/**
	 * Setta o vetor de bytes
	 * 
	 * @param commArea
	 *            vetor de bytes utilizado na transação
	 */
	public void setCommArea(byte[] commArea) {
		this.commArea = commArea;
	}

	/**
	 * Retorna o vetor de bytes
	 * 
	 * @return vetor de bytes utilizado na transação
	 */
	public byte[] getCommArea() {
		return commArea;
	}

	/**
	 * Le a entrada de bytes para preencher este vetor
	 * 
	 * @param istream
	 *            entrada de bytes
	 * @throws IOException
	 *             quando não consegue ler os bytes
	 */
	public void read(InputStream istream) throws IOException {
		// Any previous array is replaced by a new one sized from available() at call time. A
		// stream reporting nothing available yields a zero-length array.
		commArea = new byte[istream.available()];
		istream.read(commArea);
	}

	/**
	 * este método não faz nada
	 * <p>
	 * implentado pelo fato da classe implementar a interface {@link Record}
	 * 
	 * @return null
	 */
	public String getRecordName() {
		// Always null. This record carries no name, and setRecordName does not store one.
		return null;
	}

	/**
	 * Método não implentado
	 * <p>
	 * implentado pelo fato da classe implementar a interface {@link Record}
	 */
	public void setRecordName(String recordName) {
		// vazio
	}

	/**
	 * Método não implentado
	 * <p>
	 * implentado pelo fato da classe implementar a interface {@link Record}
	 */
	public void setRecordShortDescription(String shortDescription) {
		// vazio
	}

	/**
	 * este método não faz nada
	 * <p>
	 * implentado pelo fato da classe implementar a interface {@link Record}
	 * 
	 * @return null
	 */
	public String getRecordShortDescription() {
		return null;
	}

	/**
	 * Escreve o vetor de bytes no output stream
	 * 
	 * @param ostream
	 *            output stream
	 * @throws IOException
	 *             quando falha ao escrever no output stream
	 */
	public void write(OutputStream ostream) throws IOException {
		// commArea must be set first, because OutputStream.write rejects a null array. The flush
		// means the bytes are pushed out by the time this method returns.
		ostream.write(commArea);
		ostream.flush();
	}

	/**
	 * Clona este record
	 * <p>
	 * implentado pelo fato da classe implementar a interface {@link Record}
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Record extends Cloneable, so this call does not throw. The copy is shallow and shares
		// the same commArea array with the original.
		return super.clone();
	}

}
