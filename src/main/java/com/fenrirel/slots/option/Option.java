/*
 * Holds one win type for the slot machine: its name, the symbol shown on a sign, and two chances.
 * The base chance keeps the value as entered. The working chance holds what OptionManager derives
 * from it. Both start equal.
 */
package com.fenrirel.slots.option;

public class Option {
    private String winTypeName;
    private float originalChance;
    private float chance;
    private String symbol;

    public Option(String name, float chance, String symbol) {
        this.winTypeName = name;
        this.originalChance = chance;
        this.chance = chance;
        this.symbol = symbol;
    }

    public String getName() {
        return winTypeName;
    }

    public float getOriginalChance() {
        return originalChance;
    }

    public float getChance() {
        return chance;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setOriginalChance(float originalChance) {
        this.originalChance = originalChance;
    }

    public void setChance(float chance) {
        this.chance = chance;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
