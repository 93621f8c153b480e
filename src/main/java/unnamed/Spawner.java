/*
 * Acts once: its first update in state 0 drops loot at its position and adds 5 + counter items of
 * kind 12 forty pixels higher, each with a random direction of 0 or 1, then moves to state 1. In
 * state 1 each draw steps the 30 by 26 animation frame up to 3 and holds it there.
 */
package unnamed;

public final class Spawner extends Item {

    public final void draw() {
        byte transform = (byte)(this.facing == 1 ? 0 : 2);
        Renderer.drawImage((short)10, this.posX, this.posY - 10, 30 * this.frame, 0, 30, 26, (byte)20, transform, this.depth, 0);
        this.updateMovement();
    }

    public final void updateMovement() {
        switch (this.state) {
            case 1:
                if (this.frame < 3) {
                    ++this.frame;
                }
                break;
        }
        super.updateMovement();
    }

    public Spawner(int[] metadata) {
        super(metadata);
    }

    public final void onCollide(Actor player, Actor target) {
    }

    public final void update() {
        switch (this.state) {
            case 0:
                int[] directions;
                // One drop, then 5 + counter coins, each picking 0 or 1 from the same array.
                int direction = (directions = new int[] { 0, 1 })[MathUtil.randomInt(2)];
                main.GameCanvas.gameState.dropLoot(this.posX, this.posY, direction, 100);
                // Counter 0 gives five items; args[4] is left at 0.
                for (int i = 0; i < 5 + this.counter; ++i) {
                    final main.Hud hud = main.GameCanvas.gameState;
                    final int[] args = new int[6];
                    args[0] = this.posX;
                    args[1] = this.posY - 40;
                    args[2] = 6;
                    args[3] = 11;
                    args[5] = directions[MathUtil.randomInt(2)];
                    hud.addItem(12, args);
                }
                this.setState(1);
                break;
        }
    }

    public final int getType() {
        return 21;
    }
}
