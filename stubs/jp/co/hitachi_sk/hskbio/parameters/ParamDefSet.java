/*
 * Stand-in for the hskbio library's ParamDefSet (the library cannot be had): the definitions a
 * ParamsDialog is readied with.
 */
package jp.co.hitachi_sk.hskbio.parameters;

public class ParamDefSet {
}
