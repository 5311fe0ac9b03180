/*
 * Supplies the settings screen's controls by copying the list held by a new ControlLayoutSet into
 * an array of the same size.
 */
package com.syveza.printApp;

import com.syveza.printApp.utils.ui.ControlLayout;

import java.util.ArrayList;

import unnamed.ControlLayoutSet;

public class PrinterSettingsActivity extends PrinterSettingsActivityBase {

  @Override
  protected final ControlLayout[] createControlLayouts() {
    ControlLayoutSet cls = new ControlLayoutSet();
    this.getApplicationContext();
    ArrayList<ControlLayout> controls = cls.getControls();
    ControlLayout[] result = new ControlLayout[controls.size()];
    controls.toArray(result);
    return result;
  }
}
