/*
 * Stand-in for the hskbio library's ParamSet (the library cannot be had): the parameter values a
 * ParamsDialog is given and gives back.
 */
package jp.co.hitachi_sk.hskbio.parameters;

public class ParamSet {
}
