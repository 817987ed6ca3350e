/*
 * Maps one customer both to a LOJA.CLIENTE row and to a fixed-width CICS commarea. id and nome
 * carry table annotations. All three fields carry ordered CicsField positions whose sizes, 6 + 20
 * + 4, add up to the declared maxLength of 30.
 */
package br.com.zenlenor.exemplo;

import br.com.zenlenor.framework.cicsannotations.annotation.CicsField;
import br.com.zenlenor.framework.cicsannotations.annotation.CicsTransaction;
import br.com.zenlenor.framework.cicsannotations.util.CicsConstants.UseType;
import br.com.zenlenor.framework.persistence.annotations.Sequence;
import br.com.zenlenor.framework.persistence.annotations.Table;
import br.com.zenlenor.framework.persistence.annotations.TableField;
import br.com.zenlenor.framework.persistence.annotations.TableId;

/**
 * Cliente: linha da tabela LOJA.CLIENTE e commarea da transação CICS de consulta.
 */
@Table(schema = "LOJA", table = "CLIENTE")
@CicsTransaction(program = "CLICONS", transaction = "CL01", maxLength = 30)
public class Cliente {

	/**
	 * Key column, tied to the SEQ_CLIENTE sequence, and first in the commarea as six positions
	 * written with the 000000 pattern.
	 */
	@TableId
	@TableField(name = "ID")
	@Sequence(schema = "LOJA", sequence = "SEQ_CLIENTE")
	@CicsField(order = 1, size = 6, pattern = "000000")
	private Long id;

	@TableField(name = "NOME")
	@CicsField(order = 2, size = 20)
	private String nome;

	/**
	 * situacao has no TableField, so it is not a column; as an Out field it is only read from the
	 * CICS reply.
	 */
	@CicsField(order = 3, size = 4, use = UseType.Out)
	private String situacao;

	public Long getId() {
		return id;
	}

	public void setId(Long pId) {
		this.id = pId;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String pNome) {
		this.nome = pNome;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String pSituacao) {
		this.situacao = pSituacao;
	}
}
