/*
 * A number row with only the inherited name, number and flag.
 */
package com.gardato.mcblocker.model;

public class NumberEntry extends NumberBase
{
}
