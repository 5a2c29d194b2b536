/*
 * Empty class; save() subclasses it anonymously to read its enclosing method's name.
 */
package it.pietro.floatingspeed.settings;

class CallerProbe {

}
