package main;

import unnamed.Waitable;

/**
 * Compares one of the first three flags with roleIndex; the flag is chosen by the exact role name.
 */
public final class RoleCondition implements Waitable {
  private int roleIndex;
  private String roleName;

  public RoleCondition(String roleName, int roleIndex) {
    this.roleName = roleName;
    this.roleIndex = roleIndex;
  }

  public final boolean isReady() {
    // Each name maps to its own slot in flags, 0 to 2; any other name is never ready.
    if (roleName.equals("村长")) {
      if (GameCanvas.gameState.flags[0] == roleIndex) {
        return true;
      }
    } else if (roleName.equals("小男孩")) {
      if (GameCanvas.gameState.flags[1] == roleIndex) {
        return true;
      }
    } else if (roleName.equals("剧情")) {
      if (GameCanvas.gameState.flags[2] == roleIndex) {
        return true;
      }
    }
    return false;
  }
}
