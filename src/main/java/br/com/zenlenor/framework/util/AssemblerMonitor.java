package br.com.zenlenor.framework.util;

import java.util.HashMap;

/**
 * <code>AssemblerMonitor</code> é uma classe que auxilia o <i>assembler</i>
 * fornecendo um elemento monitor para garantir que não exista recursividade.
 * 
 * @see AssemblerUtil
 */
public class AssemblerMonitor<T, V> extends HashMap<T, V> {

	/**
	 * Maps each source object to its copy. Lookups use equals and hashCode, so two distinct but
	 * equal sources resolve to the same copy.
	 */
	private static final long serialVersionUID = -5304984819009868465L;

}
