package br.com.zenlenor.framework.cicsannotations.annotation;

import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;
import br.com.zenlenor.framework.converter.Converter;
import br.com.zenlenor.framework.converter.DefaultConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * A anotação define um campo (numérico, alfanumérico, filler...) e suas propriedades dentro da lista de campos que
 * compõem a Transaction CICS. Veja o exemplo abaixo:
 * </p>
 * 
 * <pre>
 *  -----------+----------+------+------------+-----------
 *      FILLER | CODIGO   |      | DESCRICAO  | FILLER   
 *      9(005) | 9(005)   |      | X(060)     | X(016)
 *   
 *             |          |              |
 *         802 807        808            867
 *             |          |              | 
 *        order=1       order=2        order=3
 * </pre>
 * 
 * <p>
 * Observe que a ordem <code>order</code> pode estar acompanhada ou não de um número, porém ela é única, ou seja,
 * nenhum campo pode referenciar-se a essa ordem == 1. E sempre os campos iniciando-se de ordem == 1.
 * </p>
 * 
 * <ul>
 * <li>order</li>
 * <ul>
 * A ordem em que o campo ocorre dentro da estrutura da <code>Commarea</code>.
 * </ul>
 * <li>use</li>
 * <ul>
 * Qualifica o uso do campo (Apenas Entrada, Apenas Saída ou Entrada e Saída).
 * </ul>
 * <li>decimalSize</li>
 * <ul>
 * O número de posições decimais (usado em clausulas <code>PIC</code> numéricas).
 * </ul>
 * <li>pattern</li>
 * <ul>
 * A máscara que irá formatar a saída de um campo quando objeto para data <code>java.util.Date</code> for enviado ao
 * CICS.
 * </ul>
 * <li>size</li>
 * <ul>
 * Tamanho da clausula <code>PIC</code>, para numéricos a soma de <code>size</code> com <code>decimalSize</code>.
 * </ul>
 * <li>converter</li>
 * <ul>
 * Um objeto capaz de fazer a conversão inbound e/ou outbound do campo.
 * </ul>
 * </ul>
 * 
 * @see br.com.zenlenor.framework.converter.Converter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CicsField {

	/**
	 * A ordem é usada para formar a estrutura da <code>Commarea</code> da Transaction CICS.<br>
	 * A ordem precisa ser definida, e não deve haver campos com ordens individuais, do tipo: 2, 4, 8, 11.
	 * 
	 * Exemplo:
	 * 
	 * <pre>
	 * •    order=2,
	 * •    order=4,
	 * •    order=8,
	 * •    order=11
	 * </pre>
	 * 
	 * 
	 * Isso irá causar uma Exception em tempo de execução.
	 * 
	 * @return A ordem do campo.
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
	 * Use para campos que serão mapeados com <code>java.util.Date</code>, permitindo a conversão de data do mainframe
	 * para o Java e vice-versa.
	 * <p>
	 * Você poderá usar máscaras de formatação iniciando por ( <code>dd/MM/yyyy</code>) ou (<code>yyyy-MM-dd</code>).
	 * </p>
	 * 
	 * @return Máscara de formatação
	 */
	String pattern() default "";

	/**
	 * O tamanho do campo em COBOL.
	 */
	int size();

	/**
	 * O número de posições decimais a direta.<br>
	 * Faça o mapeamento correto entre o campo numérico (repetido para cada campo <code>PIC S9 comp-3</code> do
	 * mainframe) e o objeto Java.
	 * 
	 * @return int Posições decimais.
	 */
	int decimalSize() default 0;

	/**
	 * Use essa opção para associar um objeto <code>Converter</code> ao campo.<br>
	 * Existem classes de conversão padrão para <code>java.util.Date</code> e Collection.
	 * 
	 * @see br.com.zenlenor.framework.converter.Converter
	 */
	@SuppressWarnings("unchecked")
	Class<? extends Converter> converter() default DefaultConverter.class;

}
