/*
 * Contract for an object that supplies its current SettingsObserver.
 */
package unnamed;

public interface SettingsProvider {
   SettingsObserver getSettings();
}
