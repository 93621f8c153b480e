/*
 * Tracks fourteen logical keys, each with a state: 0 up, 1 pressed this tick, 2 held, 3 pressed
 * again within five ticks, -1 released. onKeyDown and onKeyUp map device codes, digits and letters
 * to key indices and set these states. tick runs once per frame: it promotes 1 to 2 and -1 to 0,
 * and applies releases that onKeyUp deferred. In combo mode the match methods accept only the key
 * that keyMap names at leftCursor or rightCursor. On success they park the cursor at 10 and resume
 * the game.
 */
package main;

public final class KeyInput {
  private static int ticksSinceKey;
  private static int lastKey = -1;
  private static byte[] keyStates = new byte[14];
  private static byte[] previousKeyStates = new byte[14];
  /**
   * Maps a cursor position to a key index; position 10 holds -1, which no valid key index matches,
   * so a parked cursor accepts nothing.
   */
  private static int[] keyMap = new int[]{7, 8, 0, 9, 2, 4, 3, 10, 1, 11, -1};
  public static int leftCursor = 10;
  public static int rightCursor = 10;
  public static boolean comboActive;
  private static int holdCount;

  /**
   * Any state of 1 or more counts, and a match clears every key's state, so one press is reported
   * once.
   */
  public static boolean matchPressed(byte keyCode) {
    // In combo mode only the key under leftCursor counts, and a match resets the cursor and
    // resumes the script.
    if (comboActive) {
      if (keyMap[leftCursor] == keyCode) {
        if ((keyStates[keyCode] >= 1)) {
          leftCursor = 0x0A;
          GameCanvas.gameState.setRunning(true);
          reset();
          return true;
        }
      }
    } else {
      if ((keyStates[keyCode] >= 1)) {
        reset();
        return true;
      }
    }
    return false;
  }

  public static boolean matchHeld(byte keyCode) {
    if (comboActive) {
      if (keyMap[leftCursor] != keyCode || keyStates[keyCode] != 2) {
        return false;
      }
      // The first five held calls only increment holdCount; the sixth resets it, parks the cursor
      // and resumes; all six return true.
      if (holdCount < 5) {
        holdCount++;
      } else {
        holdCount = 0;
        leftCursor = 0x0A;
        GameCanvas.gameState.setRunning(true);
      }
      return true;
    }
    if (keyStates[keyCode] == 2) {
      return true;
    }
    return false;
  }


  public static boolean matchDoublePress(byte keyCode) {
    if (comboActive) {
      if (keyMap[rightCursor] != keyCode || keyStates[keyCode] != 3) {
        return false;
      }
      rightCursor = 0x0A;
      GameCanvas.gameState.setRunning(true);
      return true;
    }
    if (keyStates[keyCode] == 3) {
      return true;
    }
    return false;
  }

  public static void onKeyDown(int keyCode) {
    int key = -1;
    switch (keyCode) {
      case '0':
        key = 7;
      break;
      default:
      break;
      case -1:
      case '2':
      case 'y':
        key = 0;
      break;
      case -2:
      case '8':
      case 'b':
        key = 1;
      break;
      case -4:
      case '6':
      case 'k':
        key = 3;
      break;
      case -3:
      case '4':
      case 'f':
        key = 2;
      break;
      case '5':
      case -5:
      case 'h':
        key = 4;
      break;
      case -7:
        key = 5;
      break;
      case -6:
        key = 6;
      break;
      case '3':
      case 'i':
        key = 9;
      break;
      case '7':
      case 'c':
        key = 10;
      break;
      case '9':
      case 'm':
        key = 11;
      break;
      case '1':
      case 'r':
        key = 8;
      break;
      case '*':
        key = 12;
      break;
      case '#':
        key = 13;
      break;
    }
    // Repeating the last key less than five ticks after its previous press marks a double press,
    // and the timer is not restarted, so a third press inside that window also gives 3.
    if (key > -1 && lastKey == key) {
      if (ticksSinceKey < 5) {
        keyStates[key] = 3;
        return;
      }
    }
    if (key > -1) {
      ticksSinceKey = 0;
      lastKey = key;
      keyStates[key] = 1;
    }
  }

  public static void onKeyUp(int keyCode) {
    int key = -1;
    switch (keyCode) {
      case '0':
        key = 7;
      break;
      default:
      break;
      case -1:
      case '2':
      case 'y':
        key = 0;
      break;
      case -2:
      case '8':
      case 'b':
        key = 1;
      break;
      case -4:
      case '6':
      case 'k':
        key = 3;
      break;
      case -3:
      case '4':
      case 'f':
        key = 2;
      break;
      case '5':
      case -5:
      case 'h':
        key = 4;
      break;
      case -7:
        key = 5;
      break;
      case -6:
        key = 6;
      break;
      case '3':
      case 'i':
        key = 9;
      break;
      case '7':
      case 'c':
        key = 10;
      break;
      case '9':
      case 'm':
        key = 11;
      break;
      case '1':
      case 'r':
        key = 8;
      break;
      case '#':
        key = 13;
      break;
      case '*':
        key = 12;
      break;
    }
    if (key > -1) {
      // Released before any tick saw the press: the release is deferred, so the next tick sets -1
      // and the press stays visible for one frame.
      if (keyStates[key] == 1) {
        previousKeyStates[key] = -1;
        return;
      }
      keyStates[key] = -1;
      previousKeyStates[key] = 0;
    }
  }

  public static void tick() {
    ticksSinceKey++;
    for (int i = 0; i <= 13; i++) {
      if (previousKeyStates[i] == 0) {
        if (keyStates[i] == 1) {
          keyStates[i] = 2;
        } else if (keyStates[i] == -1) {
          keyStates[i] = 0;
        }
      } else {
        // Applies the release deferred by onKeyUp, then clears it.
        keyStates[i] = previousKeyStates[i];
        previousKeyStates[i] = 0;
      }
    }
  }

  public static void reset() {
    ticksSinceKey = 0;
    lastKey = -1;
    for (int i = 0; i < keyStates.length; i++) {
      keyStates[i] = 0;
      previousKeyStates[i] = 0;
    }
  }
}
