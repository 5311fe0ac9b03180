/*
 * Collects Equation children: each report with id 29 and type code 1048 is cast to Equation and
 * appended to equations, and any other report goes to the base class.
 */
package com.sysafen.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class Formulas
        extends ElementBase {

    /**
     * Null until the first equation arrives, so readers must handle null rather than an empty
     * list; order follows the reports.
     */
    public List<Equation> equations;

    public Formulas(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public void reportAttachError(int id, ElementId type, ElementHandler error) {
        switch (id) {
            case 29:
                switch (type.getCode()) {
                    case 1048:
                        Equation equation = (Equation)error;
                        if (this.equations == null) {
                            this.equations = new ArrayList<Equation>();
                        }
                        this.equations.add(equation);
                        return;
                }
                break;
        }
        super.reportAttachError(id, type, error);
    }
}
