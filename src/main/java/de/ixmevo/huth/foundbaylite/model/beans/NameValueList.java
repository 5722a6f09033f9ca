package de.ixmevo.huth.foundbaylite.model.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One item specific: a name with its values, e.g. "Colour" with ["Red", "Blue"].
 */
public class NameValueList implements Serializable {

    private String name;
    private List<String> value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
