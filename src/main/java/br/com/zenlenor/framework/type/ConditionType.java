/*
 * Lists three condition kinds, PRE, POS and COMPOSITE, which carry no fields.
 */
package br.com.zenlenor.framework.type;

public enum ConditionType {
    PRE,
    POS,
    COMPOSITE
}
