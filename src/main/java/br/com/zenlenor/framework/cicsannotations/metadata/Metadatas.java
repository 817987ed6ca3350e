package br.com.zenlenor.framework.cicsannotations.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Conjunto dos metadados de uma classe. A iteração segue a ordem crescente de <code>order</code>, que é a
 * ordem dos atributos na commarea.
 * </p>
 */
public class Metadatas implements Iterable<Metadata> {

	private final List<Metadata> itens = new ArrayList<Metadata>();

	/**
	 * Inclui o metadado na posição definida pelo seu <code>order</code> e torna este conjunto o seu pai.
	 * 
	 * @param pMetadata O metadado a incluir.
	 */
	public void add(Metadata pMetadata) {
		int posicao = 0;
		while (posicao < itens.size() && itens.get(posicao).getOrder() <= pMetadata.getOrder()) {
			posicao++;
		}
		itens.add(posicao, pMetadata);
		pMetadata.setParent(this);
	}

	public Iterator<Metadata> iterator() {
		return itens.iterator();
	}
}
