package br.com.zenlenor.framework.cicsannotations.metadata;

import br.com.zenlenor.framework.cicsannotations.exception.CicsException;
import br.com.zenlenor.framework.cicsannotations.exception.CicsReflectionException;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.util.ReflectionUtil;

/**
 * Metadados de um Collection. Esta classe possui uma lista
 * <code>Metadatas</code>, que possui todos os atributos de cada item de sua
 * coleção
 * <p>
 * A partir de um Objeto Java, já populado com seus atributos, é possível
 * extrair sua respectiva representação String.
 * </p>
 * <p>
 * A partir de uma String no padrão do Issuer, é possível extrair sua respectiva representativa em Objeto Java.
 * </p>
 * @see Metadata
 * @see Metadatas
 * @see FieldMetadata
 * 
 */
public class OccursMetadata extends Metadata {

	private int numberOfItens;

	private int numberOfItensDependsOn;

	private Metadatas itens;

	private Class typeOfItens;

	// lazy loading
	private FieldMetadata fieldMetadataOccursDependsOn;

	{
		// Each instance starts with an empty Metadatas, so extraction can fill getItens() directly
		// without calling setItens.
		itens = new Metadatas();
		typeOfItens = null;
		fieldMetadataOccursDependsOn = null;
	}

	/**
	 * @return the numberOfItens
	 */
	public int getNumberOfItens() {
		return numberOfItens;
	}

	/**
	 * @param numberOfItens
	 *            the numberOfItens to set
	 */
	public void setNumberOfItens(int numberOfItens) {
		this.numberOfItens = numberOfItens;
	}

	/**
	 * @return the numberOfItensDependsOn
	 */
	public int getNumberOfItensDependsOn() {
		return numberOfItensDependsOn;
	}

	/**
	 * @param numberOfItensDependsOn
	 *            the numberOfItensDependsOn to set
	 */
	public void setNumberOfItensDependsOn(int numberOfItensDependsOn) {
		this.numberOfItensDependsOn = numberOfItensDependsOn;
	}

	/**
	 * @return the itens
	 */
	public Metadatas getItens() {
		return itens;
	}

	/**
	 * @param itens
	 *            the itens to set
	 */
	public void setItens(Metadatas itens) {
		this.itens = itens;
	}

	/**
	 * @return the typeOfItens
	 */
	public Class getTypeOfItens() {
		return typeOfItens;
	}

	/**
	 * @param typeOfItens
	 *            the typeOfItens to set
	 */
	public void setTypeOfItens(Class typeOfItens) {
		this.typeOfItens = typeOfItens;
	}

	/**
	 * Dada uma ocorrencia, verifica se esta ocorrência é fixa ou dependente de
	 * um campo
	 * <p>
	 * O parametro que controla este valor é o numberOfItens
	 * 
	 * @return <code>true</code> caso seja fixa, <code>false</code> caso contrário
	 */
	public boolean isFixedOccurs() {
		// Any nonzero numberOfItens makes the count fixed. Only 0 defers to
		// numberOfItensDependsOn.
		if (getNumberOfItens() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Caso a instancia não seja <code>fixed occurs</code>, irá localizar qual
	 * o campo que controla a quantidade de ocorrências.
	 * <p>
	 * 
	 * @return Metadado do campo controlador de ocorrências
	 */
	public FieldMetadata getFieldMetadataOccursDependsOn() {
		// Fixed occurrences have no controlling field, so callers get null here.
		if (isFixedOccurs()) {
			return null;
		}
		if (fieldMetadataOccursDependsOn == null) {
			final OccursMetadata om = this;
			// numberOfItensDependsOn holds the order value of a FieldMetadata in getParent(), not
			// an index or a name. The first match is cached. If nothing matches, null is returned
			// and the search runs again on the next call.
			for (Metadata metadata : om.getParent()) {
				if (metadata instanceof FieldMetadata) {
					FieldMetadata fm = (FieldMetadata) metadata;
					if (fm.getOrder() == om.getNumberOfItensDependsOn()) {
						fieldMetadataOccursDependsOn = fm;
						break;
					}
				}
			}
		}
		return fieldMetadataOccursDependsOn;
	}

	/**
	 * dada um raiz de Objeto, irá descobrir quantas ocorrências possui este
	 * Objeto. Este método analisa tanto ocorrências fixas quanto as que
	 * possuem controle em outro campo no próprio objeto. Caso esteja tratando uma
	 * ocorrência fixa, irá retornar o valor do numberOfItens. <br/>
	 * Caso encontre o atributo numberOfItensDependsOn, irá tentar buscar o seu
	 * valor a partir do objeto.
	 * 
	 * @param obj
	 *            Objeto raiz
	 * @return quantidade de ocorrências existentes em um atributo deste objeto.
	 * @throws CicsException
	 *             caso não consiga achar o valor
	 */
	public int quantityOfOccurrences(Object obj) throws CicsException {
		if (isFixedOccurs()) {
			return getNumberOfItens();
		}
		
		String fieldName = getFieldMetadataOccursDependsOn().getName();

		// The count is read live from obj, the object that owns both this collection and its
		// controlling field. The controlling field must hold an int value, so a field holding 3
		// gives 3 occurrences.
		try {
			// assumindo que sempre será um int
			final int occursDependsOn = (Integer) ReflectionUtil.getValue(
					obj, fieldName);
			return occursDependsOn;
		} catch (ReflectionException re) {
			throw new CicsReflectionException(
					new StringBuilder(
							"Não foi possível buscar a quantidade de ocorrências, tentando localizar na propriedade [")
							.append(obj.getClass().getName()).append(".")
							.append(fieldName).append("].").toString(), re);
		}
	}

}
