/*
 * Keeps an ordered list of win types and turns their base chances into working chances that sum to
 * one, so the list can serve as a probability distribution. Names are matched ignoring case.
 * Changing a chance rescales the whole list, while changing a symbol touches only the matched
 * option.
 */
package com.fenrirel.slots.option;

import java.util.ArrayList;
import java.util.List;

public class OptionManager {
    private List<Option> options = new ArrayList<>();

    public OptionManager() {}

    public void addOption(Option option, boolean adjust) {
        options.add(option);
        if(adjust)
            adjustOptions();
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * Divides each base chance by the sum of all base chances. For bases 2, 1 and 1 the sum is 4,
     * so the chances become 0.5, 0.25 and 0.25. The rebuilt list keeps the same order and the same
     * Option objects.
     */
    public void adjustOptions() {
        float sum = 0;

        for(Option o : options)
            sum += o.getOriginalChance();

        List<Option> newOptions = new ArrayList<>();

        for(Option o : options){
            o.setChance(o.getOriginalChance() / sum);
            newOptions.add(o);
        }

        options = newOptions;
    }

    /**
     * The new chance becomes the option's base, from which adjustOptions rescales every option.
     */
    public boolean changeOptionChance(String name, float newChance) {
        if(hasOption(name)) {
            for(Option opt : options) {
                if(opt.getName().equalsIgnoreCase(name)) {
                    opt.setOriginalChance(newChance);
                    adjustOptions();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean changeOptionSymbol(String name, String newSymbol) {
        if(hasOption(name)) {
            for(Option opt : options) {
                if(opt.getName().equalsIgnoreCase(name)) {
                    opt.setSymbol(newSymbol);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasOption(String name) {
        for(Option o : options)
            if(o.getName().equalsIgnoreCase(name))
                return true;

        return false;
    }

}
