/*
 * Entity mapped to S.PESSOA for the DAO and business-object tests. Each persisted field names its
 * column with @TableField. The id also carries @TableId and @Sequence, so an insert with no id
 * takes the next SEQ_PESSOA value. Fields use wrapper types so a column can come back as null.
 */
package br.com.zenlenor.framework.persistence;

import br.com.zenlenor.framework.persistence.annotations.Sequence;
import br.com.zenlenor.framework.persistence.annotations.Table;
import br.com.zenlenor.framework.persistence.annotations.TableField;
import br.com.zenlenor.framework.persistence.annotations.TableId;

import java.util.Date;

/**
 * Entidade de teste: chave gerada por sequence, colunas de tipos variados.
 */
@Table(schema = "S", table = "PESSOA")
public class Pessoa {

	/**
	 * The sequence is used only when the id is empty. An id set to 900 is kept on insert.
	 */
	@TableId
	@TableField(name = "ID")
	@Sequence(schema = "S", sequence = "SEQ_PESSOA")
	private Long id;

	@TableField(name = "NOME")
	private String nome;

	@TableField(name = "IDADE")
	private Integer idade;

	@TableField(name = "SALARIO")
	private Double salario;

	@TableField(name = "NASCIMENTO")
	private Date nascimento;

	public Pessoa() {
	}

	/**
	 * Leaves id null so the first insert draws it from the sequence.
	 */
	public Pessoa(String pNome, Integer pIdade, Double pSalario, Date pNascimento) {
		this.nome = pNome;
		this.idade = pIdade;
		this.salario = pSalario;
		this.nascimento = pNascimento;
	}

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

	public Integer getIdade() {
		return idade;
	}

	public void setIdade(Integer pIdade) {
		this.idade = pIdade;
	}

	public Double getSalario() {
		return salario;
	}

	public void setSalario(Double pSalario) {
		this.salario = pSalario;
	}

	public Date getNascimento() {
		return nascimento;
	}

	public void setNascimento(Date pNascimento) {
		this.nascimento = pNascimento;
	}
}
