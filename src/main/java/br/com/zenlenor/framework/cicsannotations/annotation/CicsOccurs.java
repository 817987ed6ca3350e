package br.com.zenlenor.framework.cicsannotations.annotation;

import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * A anotação define uma lista de campos (numéricos, alfanumérico, filler...) já definidos no COBOL e suas propriedades
 * dentro da lista de itens que compõem a Transaction CICS. Veja o exemplo abaixo:
 * </p>
 * 
 * <pre>
 *  |------------------------------------------|
 *  | OCCURS=3        ...                      |
 *  |-----------+----------+------+------------|
 *  |  FILLER   | CODIGO   |      | DESCRICAO  |
 *  |  9(005)   | 9(005)   |      |  X(060)    |
 *  |-----------+----------+--------------+----|
 *  
 *  
 *  OCCURS=1    OCCURS=2    OCCURS=3
 * </pre>
 * 
 * Ou se preferir:
 * 
 * <pre>
 * |    802      807        808              867|
 * |    order=1  order=2    order=3          order=4|
 * |-----------+----------+------+------------|
 * |  FILLER   | CODIGO   |      | DESCRICAO  |
 * |  9(005)   | 9(005)   |      |  X(060)    |
 * |-----------+----------+--------------+----|
 *  
 * |           OCCURS=3            OCCURS=2|
 *    (numberOfItensDependsOn)      (numberOfItens)   
 * </pre>
 * 
 * <p>
 * Observe que a ordem pode estar acompanhada ou não de um número, porém ela é única, ou seja, o campo não pode
 * referenciar-se a essa ordem == 1. E sempre os campos iniciando-se de ordem == 1.
 * </p>
 * 
 * <ul>
 * <li>order</li>
 * <ul>
 * A ordem em que o campo ocorre dentro da estrutura da Commarea
 * </ul>
 * <li>use</li>
 * <ul>
 * Qualifica o uso do campo (Apenas Entrada, Apenas Saída ou Entrada e Saída).
 * </ul>
 * <li>numberOfItens</li>
 * <ul>
 * Número padrão de elementos do vetor.
 * </ul>
 * <li>numberOfItensDependsOn</li>
 * <ul>
 * O campo que controla o número de itens deve ser indicado pela sua ordem <code>order</code>.<br>
 * <br>
 * Em nosso exemplo <code>numberOfItensDependsOn=3</code> indica que o campo de ordem == 3 controla o número de itens
 * máximo e mínimo do vetor.<br>
 * O valor mínimo é igual ao valor padrão <code>numberOfItens=2</code> do elemento definido pela anotação, enquanto que
 * o valor máximo depende do valor contido na posição de ordem 3, do campo COBOL que controla o número de itens do
 * vetor. <br>
 * <code>MINIMO = numberOfItens</code><br>
 * <code>MAXIMO = numberOfItens + n.º de itens controlado pelo campo na posição 3 </code>
 * </ul>
 * </ul>
 * 
 * <p>
 * Quando <code>numberOfItens >= 2</code> então o vetor é considerado Fixo, ou seja, a quantidade de elementos não muda.
 * Observe que o campo que controla a ocorrência pode existir no COBOL, mas não no BeanCics.<br>
 * Quando <code>numberOfItens == 2</code> e o <code>numberOfItensDependsOn</code> estiver definido,&nbsp; então o vetor
 * é considerado variável, ou seja, a quantidade de elementos varia entre o <code>numberOfItens</code> e <code>
	 * numberOfItens + (o valor do campo que controla a ocorrência)</code>.
 * </p>
 * 
 * @see br.com.zenlenor.framework.converter.Converter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CicsOccurs {

	/**
	 * A ordem é usada para formar a estrutura da Commarea da Transaction CICS.
	 * A ordem precisa ser definida e sem repetição. Exemplo:
	 * 
	 * <pre>
	 *     order=2,
	 *  	 order=4,
	 *  	 order=8,
	 *  	 order=11
	 * </pre>
	 * 
	 * Causa uma Exception em tempo de execução.
	 * 
	 */
	int order();

	/**
	 * Define onde a informação do campo serão usadas.
	 * 
	 * @return InOutType Entrada e Saída (input/output)
	 * @see CicsConstants.UseType
	 */
	CicsConstants.UseType use() default CicsConstants.UseType.InOut;

	/**
	 * O número que define o tamanho do vetor – <code>array</code>.
	 * 
	 * @return int O número padrão do vetor.
	 */
	int numberOfItens() default 0;

	/**
	 * Indica o campo (pela sua ordem de ocorrência) que irá controlar o tamanho do vetor - <code>array</code>.
	 * 
	 * @return int A ordem do elemento que irá controlar o tamanho do vetor no COBOL.
	 */
	int numberOfItensDependsOn() default 0;

}
