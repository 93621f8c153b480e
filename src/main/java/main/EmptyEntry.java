/*
 * Script message with no data whose getCode always returns 0.
 */
package main;

public final class EmptyEntry implements unnamed.ScriptMessage {
  public short getCode() {
    return 0;
  }
}
