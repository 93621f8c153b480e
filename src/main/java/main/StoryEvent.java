/*
 * Builds the scripted story steps for a numbered scene, and also acts as a wait condition that
 * checks one actor's state. playScene switches on the scene number and fills a fresh EventQueue
 * for each stream with ordered steps: actor commands, waits, dialog, walks, camera moves, item
 * gives, spawns, named-value writes and stage changes. It hands each queue, with a trigger
 * condition and a 1 or -1, to TaskQueue.addTask. Streams in different scenes coordinate through
 * the named value "剧情": NamedValue steps write it and RoleCondition triggers wait for a given
 * number. StageChange numbers reappear as StageCondition triggers whose streams place actors and
 * camera.
 */
package main;

import unnamed.Actor;
import unnamed.CombinedCondition;
import unnamed.StageChange;
import unnamed.Position;
import unnamed.EventQueue;
import unnamed.SaveSlot;
import unnamed.TaskQueue;
import unnamed.WaitEvent;
import unnamed.Waitable;
import unnamed.Rect;
import unnamed.ActionStream;
import unnamed.CameraMove;

/**
 * An instance waits on one named actor. isReady reads shared game state on every call instead of
 * caching it, so a StoryEvent built while streams are registered can refer to an actor such as
 * "bossyz" or "boss1" before that actor exists. getCode is the ScriptMessage side and reads
 * neither field.
 */
public class StoryEvent implements Waitable, unnamed.ScriptMessage {

	/**
	 * State number that isReady compares with the actor's getState(). Every StoryEvent created in
	 * playScene asks for 18.
	 */
	private int awaitedState;
	/**
	 * Key for the lookup in GameCanvas.gameState.actors. playScene uses "bossyz", "boss1" and
	 * "主角".
	 */
	private String actorName;
	

	/**
	 * Stores the name used by the lookup and reads nothing from game state, so it can be built
	 * while a scene registers its streams, before any actor has been spawned.
	 */
	public StoryEvent(String name, int state) {
		actorName = name;
		awaitedState = 18;
	}

	// True once the named actor has reached the awaited state.
	public final boolean isReady() {
		// Until a boss is spawned the named actor may not exist, so the condition reports not
		// ready instead of querying actors.
		if (GameCanvas.gameState.bossActor == null) {
			return false;
		}
		// The actor is looked up again on each call, so a replaced map entry is seen at the next
		// poll. The cast relies on the map holding Actor values.
		Actor actor = (Actor) GameCanvas.gameState.actors.get(actorName);
		// Exact match only. An actor whose state has moved past the awaited number reports not
		// ready again, so the condition holds only while the state equals it at the moment of the
		// poll.
		return actor.getState() == awaitedState;
	}

	/**
	 * Fixed code 2 for every StoryEvent, whatever its name or awaited state.
	 */
	public short getCode() {
		return 2;
	}
	
	/**
	 * No-argument form leaves the name null and the state 0. isReady then looks up a null key
	 * unless no boss is spawned.
	 */
	public StoryEvent() {
		super();
	}

	// Registers the scripted event streams of the given scene.
	public static void playScene(TaskQueue taskQueue, int scene) {
		// Cases 0 to 17 and 19 are handled. Case 15 returns at once without registering anything.
		// Any other number, 18 included, falls to default and also registers nothing.
		switch(scene) {
			case 0: {
				EventQueue es;
				
				// es is pointed at a new EventQueue before each stream, so steps added afterwards
				// never land in a queue already passed to an ActionStream. The same reassignment
				// is repeated for every stream in every case below.
				es = new EventQueue();
				// Commands take the form (actor name, command number, value). In this file 21 is
				// mostly set to 1 at the start of a scripted sequence and back to 0 at its end, as
				// in the streams of cases 3, 4 and 9.
				es.add(new ActorCommand("主角", 21, 1));
				// The first WaitEvent argument is the byte 0 throughout this file. Only the tick
				// count varies, from 1 up to 90.
				es.add(new WaitEvent((byte) 0, 20));
				// Command 19 takes a value that this file mostly sets to 45 before a line by "主角",
				// to 44 before another speaker's line, and to 1 afterwards. The value 63 occurs
				// only here.
				es.add(new ActorCommand("主角", 19, 63));
				es.add(new WaitEvent((byte) 0, 20));
				// WalkCommand takes a name, x, y and true. "主角" walks on y 220 throughout the
				// file, while "精灵" uses 170 or 200. Walks are usually followed by a WaitEvent
				// before the next step.
				es.add(new WalkCommand("主角", 330, 220, true));
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new ActorCommand("主角", 20, 1));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "\u6ca1\u60f3\u5230\u8fd9\u4e48\u5feb\u60a8\u5c31\u80fd\u8fd0\u7528\u81ea\u5982\u4e86\uff0c\u6bd4\u8d77\u60a8\u7684\u6bcd\u4eb2\u6709\u8fc7\u4e4b\u800c\u65e0\u4e0d\u53ca\u554a\uff01", true));
				es.add(new DialogLine("莫吉克", "\u4eca\u5929\u7684\u9b54\u6cd5\u8bfe\u5c31\u4e0a\u5230\u8fd9\u91cc\uff0c\u6211\u548c$2\u4e9a\u514b$0\u8fd8\u6709\u4e8b\u60c5\u9700\u8981\u5546\u8bae\uff0c\u60a8\u53ef\u4ee5\u56de\u53bb\u4f11\u606f\u4e00\u4e0b\u4e86\u3002", true));
				es.add(new WaitEvent((byte) 0, 10));
				// Walks "主角" from x 330 back to x 10. The 50-tick pause and the StageChange that
				// close the stream follow.
				es.add(new WalkCommand("主角", 10, 220, true));
				es.add(new WaitEvent((byte) 0, 50));
				// StageChange is the last step, so whatever it drives only happens after the whole
				// sequence above has run.
				es.add(new StageChange(1));
				
				// Trigger for the sequence above. isReady returns false until gameState.bossActor
				// is non-null, so this stream stays pending at least until that field is set. The
				// SpawnEvent near the end of the next stream is the only spawn step in this case.
				taskQueue.addTask(new ActionStream(
					new StoryEvent("bossyz", 18), es, 1));
				
				// The second stream of case 0 addresses only "主角". It runs through placement, item
				// steps, digit commands and walks, and closes with a SpawnEvent. It waits on 剧情
				// -10 rather than on an actor.
				es = new EventQueue();
				// Command 101 is set to 0 here and to 1 as this stream's last step. Case 12 uses
				// the same bracket around each of its own three sequences.
				es.add(new ActorCommand("主角", 101, 0));
				// Commands 0 and 1 carry the numbers this file also uses as x and y: here 20 and
				// 220. The walk to 90, 220 a few steps later starts from that spot.
				es.add(new ActorCommand("主角", 0, 20));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("主角", 20, 1));
				// The same six-value array appears again further down in this scene with a different first
				// argument and last flag, so the two entries differ only in those fields.
				es.add(new ItemGiveEvent(0,
					new int[] {90, 220, 0, 13, 0, 0}, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new WalkCommand("主角", 90, 220, true));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("亚克", "\u5973\u738b\u965b\u4e0b\uff0c\u6211\u6559\u60a8\u7684$3\u6218\u6597\u6280\u5de7$0\u90fd\u5b66\u4f1a\u4e86\u5417?", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u90fd\u5b66\u4f1a\u4e86\uff0c\u4f46\u662f\u8fd8\u4e0d\u719f\u7ec3\uff0c\u80fd\u518d\u6559\u6211\u4e00\u904d\u5417\uff1f", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("亚克", "\u5f53\u7136\u53ef\u4ee5\uff0c\u60a8\u542c\u597d\u3002", true));
				// Command 111 is set to 1 here, back to 0 before the walk to 330, and to 1 again
				// before the stone steps. The fight streams in cases 4, 10, 12 and 14 set it to 2
				// instead.
				es.add(new ActorCommand("主角", 111, 1));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new DialogLine("亚克", "\u9996\u5148\u662f\u79fb\u52a8\uff0c$3\u63096\u952e\u5411\u53f3\u79fb\u52a8\uff0c\u63094\u952e\u5411\u5de6\u79fb\u52a8.$3\u53cc\u51fb6\u952e\u4f1a\u5feb\u901f\u5411\u53f3\u51b2$0\u4e00\u5c0f\u6bb5\u8ddd\u79bb\uff0c$3\u53cc\u51fb4\u952e\u4f1a\u5feb\u901f\u540e\u9000$0\u4e00\u5c0f\u6bb5\u8ddd\u79bb\u3002", true));
				es.add(new WaitEvent((byte) 0, 10));
				// Command 102 is issued with single digits: 6, 4, 8, 5, 2, 5, 7, 9, 0 and 5 across
				// this stream. A short wait follows each one, and each digit step comes after the
				// dialog line placed just before it.
				es.add(new ActorCommand("主角", 102, 6));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 102, 4));
				es.add(new WaitEvent((byte) 0, 10));
				// Command 103 takes digits like 102, here 6 and then 4. It appears only in this
				// stream, once more with 8.
				es.add(new ActorCommand("主角", 103, 6));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 103, 4));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new DialogLine("亚克", "\u505a\u7684\u6f02\u4eae\uff01", true));
				es.add(new DialogLine("亚克", "\u63a5\u7740\u662f\u4e0b\u8e72\uff0c$3\u63098\u952e\u4e0b\u8e72\uff0c $2\u8e72\u5230\u5e95\u540e$3\u53ef\u4ee5\u62fe\u53d6\u7269\u54c1$0\uff0c\u8bf7\u965b\u4e0b\u5c06\u5730\u4e0a\u7684$2\u6c34\u679c$0\u62fe\u8d77\u6765\u3002", true));
				es.add(new ItemGiveEvent(13,
					new int[] {90, 220, 0, 13, 0, 0}, 0));
				// Walks to x 95, beside the 90, 220 pair at the head of the arrays in the two
				// ItemGiveEvent steps above, before 102 is issued with 8.
				es.add(new WalkCommand("主角", 95, 220, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 102, 8));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new DialogLine("亚克", "\u4e0d\u9519\u54e6\uff01\u4e0b\u9762\u8981\u8fdb\u5165$3\u6218\u6597\u8981\u9886$0\u7684\u7ec3\u4e60\u55bd\uff0c\u60a8\u8981\u4ed4\u7ec6\u542c\u597d\uff01", true));
				es.add(new DialogLine("亚克", "\u9996\u5148\u662f$3\u666e\u901a\u653b\u51fb\uff0c\u63095\u952e\u8fdb\u884c\u666e\u901a\u653b\u51fb\uff0c\u8fde\u63095\u952e\u4f1a\u4f7f\u51fa\u56db\u8fde\u51fb\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 102, 5));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new DialogLine("亚克", "\u771f\u68d2\uff01", true));
				es.add(new DialogLine("亚克", "\u4e0b\u9762\u662f$3\u8df3\u8dc3\u653b\u51fb$0\u548c$3\u51b2\u523a\u653b\u51fb$0\uff0c\u5728$3\u7a7a\u4e2d\u63095\u952e\u4f1a\u8fdb\u884c\u7a7a\u4e2d\u653b\u51fb\uff0c\u8fde\u6309\u4e24\u4e0b8\u952e\u662f\u51b2\u523a\u653b\u51fb\u3002", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 102, 2));
				// Only a 2-tick gap separates 102 with 2 from 102 with 5. This is the shortest
				// wait in the stream, so the two steps follow almost at once.
				es.add(new WaitEvent((byte) 0, 2));
				es.add(new ActorCommand("主角", 102, 5));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 103, 8));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new DialogLine("亚克", "\u592a\u7cbe\u5f69\u4e86\uff01", true));
				es.add(new DialogLine("亚克", "\u4e0b\u9762\u662f$3\u8eb2\u95ea\uff0c\u63097\u952e\u4f1a\u8fdb\u884c\u5de6\u8eb2\u95ea\u63099\u952e\u4f1a\u8fdb\u884c\u53f3\u8eb2\u95ea\u3002", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 102, 7));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 102, 9));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new DialogLine("亚克", "\u6f02\u4eae\u7684\u95ea\u907f\uff01", true));
				es.add(new DialogLine("亚克", "\u4e0b\u9762\u662f$3\u4f7f\u7528\u9053\u5177\uff0c$3\u63090\u952e$0\u53ef\u4ee5$3\u8c03\u51fa\u9053\u5177\u680f$0\u4f7f\u7528\u9053\u5177\uff0c$34\u30016\u952e\u53ef\u9009\u62e9\u9053\u5177\uff0c\u624b\u4e0a\u62ff\u7684\u662f\u5f53\u524d\u9053\u5177\uff0c\u63095\u952e\u662f\u4f7f\u7528\u9053\u5177\uff0c\u63098\u952e\u662f\u4e22\u5f03\u9053\u5177\u3002", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 102, 0));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 102, 5));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new DialogLine("亚克", "\u6700\u540e\u662f\u662f$3\u9632\u5fa1\uff0c\u5728\u654c\u4eba\u653b\u51fb\u65f6\u6309\u53cd\u65b9\u5411\u952e\u4f1a\u8fdb\u884c\u9632\u5fa1$0\u3002", true));
				es.add(new DialogLine("亚克", "\u4eca\u5929\u7684\u6218\u6597\u6280\u80fd\u8bfe\u5c31\u4e0a\u5230\u8fd9\u91cc\u4e86\u3002\u4e0b\u9762\u662f\u5927\u6cd5\u5e08$2\u83ab\u5409\u514b$0\u7684\u9b54\u6cd5\u8bfe\uff0c\u4ed6\u5c31\u5728\u524d\u9762\u8bf7\u965b\u4e0b\u4eb2\u81ea\u524d\u5f80\u3002", true));
				// 111 goes back to 0 and 21 to 1 before "主角" walks to x 330 again. That is the
				// spot of the five ItemGiveEvent steps further down.
				es.add(new ActorCommand("主角", 111, 0));
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new WalkCommand("主角", 330, 220, true));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "\u5973\u738b\u965b\u4e0b\uff0c\u4eca\u5929\u7684$3\u9b54\u6cd5\u8bfe\u7a0b$0\u662f\u5982\u4f55\u4f7f\u7528\u9b54\u6cd5\u77f3\uff0c\u6211\u4f1a$3\u7ed9\u60a85\u9897\u4e0d\u540c\u7684\u9b54\u6cd5\u77f3\uff0c$0\u8bf7\u6309\u7167\u6211\u8bf4\u7684\u6b65\u9aa4\u505a\u4e00\u904d\u3002", true));
				// Five ItemGiveEvent steps with first values 2, 5, 3, 11 and 4. Their arrays start
				// with 327, 330, 333, 337 and 332, all near the x 330 that "主角" walked to, and end
				// in 1, 0, 1, 1 and 0.
				es.add(new ItemGiveEvent(2,
					new int[] {327, 220, 0, 13, 0, 1}, 0));
				es.add(new ItemGiveEvent(5,
					new int[] {330, 220, 0, 13, 0, 0}, 0));
				es.add(new ItemGiveEvent(3,
					new int[] {333, 220, 0, 13, 0, 1}, 0));
				es.add(new ItemGiveEvent(11,
					new int[] {337, 220, 0, 13, 0, 1}, 0));
				es.add(new ItemGiveEvent(4,
					new int[] {332, 220, 0, 13, 0, 0}, 0));
				es.add(new WaitEvent((byte) 0, 10));
				// 19 is held at 5 for 15 ticks before the switch to 44. The value 5 for command 19
				// appears only here.
				es.add(new ActorCommand("主角", 19, 5));
				es.add(new WaitEvent((byte) 0, 15));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "$3\u63090\u952e\u8c03\u51fa\u9053\u5177\u680f\uff0c\u9009\u62e9\u4e00\u9897\u9b54\u6cd5\u77f3\u7136\u540e\u63095\u952e\u4f7f\u7528\u4fbf\u80fd\u91ca\u653e\u51fa\u9b54\u6cd5\u3002$0", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 111, 1));
				es.add(new WaitEvent((byte) 0, 20));
				// Commands 555, 333 (twice) and 444 occur only in this stream. Waits of 10, 10, 20
				// and 30 ticks separate them.
				es.add(new ActorCommand("主角", 555, 0));
				es.add(new ActorCommand("主角", 19, 42));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 333, 0));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 333, 0));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 444, 0));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new DialogLine("莫吉克", "\u8bf7\u965b\u4e0b\u4f7f\u7528\u9b54\u6cd5\u6d88\u706d\u524d\u9762\u7684\u5e7b\u60f3\u3002", true));
				es.add(new WaitEvent((byte) 0, 10));
				// SpawnEvent with first value 0 at 350, 220, just right of the x 330 where "主角"
				// stands. Case 12's spawn with the same first value is followed by commands to
				// "bossyz".
				es.add(new SpawnEvent(0, 350, 220, 0, 0));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 101, 1));
				
				// Trigger 剧情 -10. The opening streams of cases 0, 1, 3, 8 and 14 wait on it, and
				// case 5 uses it for one x 50 box, yet no NamedValue step in this file writes -10.
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", -10), es, 1));
				return;
			}
			case 1: {
				EventQueue es;
				
				// Intro stream for scene 1. "主角" is placed at 410, 220, walks to the x 140
				// exchange with "卫兵" and back to 410, and then "精灵" enters. It ends in
				// StageChange(14).
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 19, 1));
				// Places "主角", and the CameraMove pair below puts the camera on it. The pair of
				// mode 2 then mode 1 on the same target recurs in every StageCondition-triggered
				// stream of this file.
				es.add(new ActorCommand("主角", 0, 410));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				es.add(new ActorCommand("主角", 20, 1));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u6574\u5929\u8fd9\u6837\u8bad\u7ec3\u65e0\u804a\u6b7b\u4e86\uff0c\u597d\u60f3\u53bb\u57ce\u5821\u5916\u9762\u73a9\u73a9\u554a~", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 10));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new DialogLine("主角", "\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u6709\u4e86\uff0c\u4e58\u7740$2\u83ab\u5409\u514b$0\u548c$2\u4e9a\u514b$0\u4e0d\u5728\uff0c\u6211\u6e9c\u51fa\u53bb\u73a9\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				// The waits of 40 and 10 ticks that follow this walk add up to 50 ticks before the
				// exchange at x 140.
				es.add(new WalkCommand("主角", 140, 220, true));
				es.add(new WaitEvent((byte) 0, 40));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("卫兵", "\u5973\u738b\u965b\u4e0b\u60a8\u597d\uff01\u60a8\u8fd9\u662f\u8981\u53bb\u54ea\u91cc\uff1f", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u90fd\u5feb\u618b\u6b7b\u4e86\uff0c\u6211\u60f3\u53bb\u5916\u9762\u8f6c\u8f6c\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("卫兵", "\u965b\u4e0b\uff0c$2\u4e9a\u514b$0\u961f\u957f\u5429\u5490\u8fc7\u6211\uff0c\u4e3a\u4e86\u60a8\u7684\u5b89\u5168\uff0c\u6211\u4e0d\u80fd\u8ba9\u60a8\u51fa\u53bb\uff0c\u5f88\u62b1\u6b49\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u6211\u662f\u5973\u738b\uff01\u6211\u8981\u51fa\u53bb\u8c01\u6562\u62e6\u6211\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("卫兵", "\u5c0f\u4eba\u4e0d\u6562\uff0c$2\u4e9a\u514b$0\u961f\u957f\u8bf4\u4e86\u5982\u679c\u5973\u738b\u6267\u610f\u8981\u51fa\u53bb\u7684\u8bdd\u5c31\u8ba9\u6211\u966a\u60a8\u4e00\u8d77\u51fa\u53bb\uff0c\u987a\u4fbf\u4fdd\u62a4\u60a8\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u603b\u662f\u628a\u6211\u5f53\u5c0f\u5b69\u5b50\u770b\u5f85\uff01\u7b97\u4e86\uff0c\u4e0d\u53bb\u4e86\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("卫兵", "\u5973\u738b\u606f\u6012\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u771f\u6ca1\u52b2\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				// "主角" returns to x 410, its starting point in this stream, before "精灵" is brought
				// in.
				es.add(new WalkCommand("主角", 410, 220, true));
				es.add(new WaitEvent((byte) 0, 35));
				es.add(new DialogLine("主角", "\u827e\u745e\u5a1c\uff01\u827e\u745e\u5a1c\uff01", false));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new DialogLine("主角", "\uff1f", true));
				// Command 20 flips between 0 and 1 four times, with waits of 5, 5, 5 and 10 ticks,
				// before the next dialog line.
				es.add(new ActorCommand("主角", 20, 0));
				es.add(new WaitEvent((byte) 0, 5));
				es.add(new ActorCommand("主角", 20, 1));
				es.add(new WaitEvent((byte) 0, 5));
				es.add(new ActorCommand("主角", 20, 0));
				es.add(new WaitEvent((byte) 0, 5));
				es.add(new ActorCommand("主角", 20, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u662f\u8c01\uff1f\u662f\u8c01\u5728\u558a\u6211\uff1f", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("主角", "\u662f\u6211\u554a\uff01\u8389\u8389\u4e1d\uff01", false));
				// Sets command 222 on "主角" to 0. Only case 13 sets it to 1, and several placement
				// streams in cases 4, 5 and 7 set it to 0 first.
				es.add(new ActorCommand("主角", 222, 0));
				// "精灵" is placed at 390, 0 and then walks to 390, 200, so it moves down from y 0
				// rather than appearing at its final spot.
				es.add(new ActorCommand("精灵", 0, 390));
				es.add(new ActorCommand("精灵", 1, 0));
				es.add(new ActorCommand("精灵", 20, 1));
				es.add(new ActorCommand("精灵", 19, 2));
				es.add(new WalkCommand("精灵", 390, 200, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("精灵", 19, 44));
				es.add(new ActorCommand("主角", 20, 0));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new DialogLine("主角", "\uff01", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u5076\uff01\u4eb2\u7231\u7684\u8389\u8389\u4e1d\uff01\u662f\u4f60\u554a\uff01\u5f88\u9ad8\u5174\u6211\u4eec\u53c8\u89c1\u9762\u4e86\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u662f\u554a\uff0c\u4eb2\u7231\u7684\u827e\u745e\u5a1c\u5973\u738b\uff01\u6211\u4e5f\u5f88\u60f3\u89c1\u5230\u60a8\uff01", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u4eca\u5929\u600e\u4e48\u6709\u7a7a\u6765\u627e\u6211\u5440\uff1f", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u6211\u4eec\u68ee\u6797\u7684$2\u5723\u6811$0\u7ed3\u679c\u5b50\u4e86\uff0c$2\u5723\u679c$0\u975e\u5e38\u751c\u7f8e\uff0c\u6211\u60f3\u9080\u60a8\u4e00\u8d77\u53bb\u54c1\u5c1d\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u6211\u4e5f\u5f88\u60f3\u51fa\u53bb\u554a\uff0c\u53ef\u662f\u95e8\u53e3\u6709\u536b\u5175\u4e0d\u8ba9\u6211\u51fa\u53bb......", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u8fd9\u6709\u4ec0\u4e48\u96be\u7684\uff0c\u6211\u6765\u5e2e\u4f60\u628a\u4ed6\u5f15\u8d70\uff0c\u60a8\u5148\u8eb2\u8d77\u6765\u3002", true));
				es.add(new WaitEvent((byte) 0, 5));
				es.add(new ActorCommand("主角", 19, 59));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u597d\u554a\uff01\u597d\u554a\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new ActorCommand("精灵", 20, 0));
				es.add(new ActorCommand("精灵", 19, 2));
				// "精灵" walks off to 390, -30. The camera then moves to a fixed Position, and "精灵"
				// is re-placed at -20, 200 to walk to x 60.
				es.add(new WalkCommand("精灵", 390, -30, true));
				es.add(new WaitEvent((byte) 0, 30));
				// CameraMove also accepts a Position instead of an actor name. Here it targets
				// 120, 220 rather than following "主角".
				es.add(new CameraMove((byte) 1, new Position(120, 220)));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("精灵", 0, -20));
				es.add(new ActorCommand("精灵", 1, 200));
				es.add(new ActorCommand("精灵", 20, 1));
				es.add(new ActorCommand("精灵", 19, 2));
				es.add(new WalkCommand("精灵", 60, 200, true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("精灵", 19, 44));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new DialogLine("卫兵", "\u7cbe\u7075\uff1f", true));
				es.add(new DialogLine("精灵", "\u6211\u662f$2\u970d\u5c14\u65af\u68ee\u6797$0\u7684\u7cbe\u7075\u8389\u8389\u4e1d\uff0c\u6211\u6709\u6025\u4e8b\u60f3\u89c1\u4f60\u4eec\u7684\u5973\u738b\uff0c\u80fd\u5e2e\u6211\u901a\u62a5\u4e00\u4e0b\u5417\uff1f", true));
				es.add(new DialogLine("卫兵", "\u597d\u7684\uff0c\u4f60\u7a0d\u7b49\u3002", true));
				es.add(new WaitEvent((byte) 0, 10));
				// The stream ends by handing over StageChange 14 only after the whole castle-gate
				// conversation.
				es.add(new StageChange(14));
				
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", -10), es, 1));
				return;
			}
			case 2: {
				EventQueue es;
				
				// StageChange(14) on the x 0 edge box, registered with -1 where most streams of
				// this case use 1. This case's last stream waits for the same number 14.
				es = new EventQueue();
				es.add(new StageChange(14));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 220, 10, 50)), es, -1));
					
				// The conversation stream places its own cast. "主角" goes to 422, 220 and "精灵" to
				// 500, 200, and "精灵" is re-placed at 100 partway through.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 111, 0));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new ActorCommand("主角", 20, 0));
				es.add(new ActorCommand("主角", 0, 422));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 500));
				es.add(new ActorCommand("精灵", 1, 200));
				es.add(new ActorCommand("精灵", 19, 2));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				es.add(new WaitEvent((byte) 0, 10));
				// Only commands 20 and 19 are sent to "莫吉克", and only 19 to "亚克". Neither is
				// placed or walked in this stream.
				es.add(new ActorCommand("莫吉克", 20, 1));
				es.add(new ActorCommand("莫吉克", 19, 44));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "\u592a\u597d\u4e86\uff0c\u5973\u738b\u965b\u4e0b\u60a8\u7ec8\u4e8e\u9192\u4e86\uff01", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "$2\u83ab\u5409\u514b$0\uff1f\u53d1\u751f\u4ec0\u4e48\u4e8b\u4e86\uff1f\u6211\u600e\u4e48\u4f1a\u5728\u8fd9\u91cc\uff1f", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "\u4e09\u5929\u524d\u60a8\u5728$2\u9f99\u4e4b\u8c37$0\u88ab\u6076\u9f99\u6253\u6210\u91cd\u4f24\uff0c\u5e78\u597d$2\u4e9a\u514b$0\u6d3e\u51fa\u7684\u536b\u5175\u5373\u65f6\u8d76\u5230\u628a\u60a8\u6551\u4e86\u56de\u6765\uff0c\u4e0d\u8fc7\u60a8\u653e\u5fc3\u7ecf\u8fc7\u6211\u7684\u6cbb\u7597\u60a8\u5df2\u65e0\u5927\u788d\u4e86\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u591a\u8c22$2\u83ab\u5409\u514b$20\uff01$2\u8389\u8389\u4e1d$0\u5462\uff1f\u5979\u5728\u54ea\u91cc\uff1f", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "\u60a8\u653e\u5fc3\uff0c\u5979\u5f88\u597d\u3002", true));
				// "精灵" is re-placed at x 100 and walks right to 380, near "主角" at 422, followed by
				// a 50-tick wait before its line.
				es.add(new ActorCommand("精灵", 0, 100));
				es.add(new ActorCommand("精灵", 1, 200));
				es.add(new WalkCommand("精灵", 380, 200, true));
				es.add(new WaitEvent((byte) 0, 50));
				es.add(new DialogLine("精灵", "\u5973\u738b\u965b\u4e0b\uff0c\u60a8\u5e73\u5b89\u65e0\u4e8b\u6211\u771f\u662f\u592a\u9ad8\u5174\u4e86\uff01", true));
				es.add(new ActorCommand("亚克", 19, 44));
				es.add(new DialogLine("亚克", "\u73b0\u5728\u8fd8\u4e0d\u662f\u9ad8\u5174\u7684\u65f6\u5019\uff0c$2\u6076\u9f99$0\u51fa\u73b0\u4e86\uff0c\u610f\u5473\u7740\u707e\u96be\u5c06\u4f1a\u964d\u4e34\uff01", true));
				es.add(new ActorCommand("莫吉克", 19, 44));
				es.add(new DialogLine("莫吉克", "\u8bf4\u7684\u6ca1\u9519\uff0c$316\u5e74\u524d$0\uff0c$2\u6076\u9f99$0\u88ad\u51fb\u6211\u4eec$2\u827e\u745e\u65af\u57ce\u5821$0\uff0c\u60a8\u7684$2\u6bcd\u4eb2\u827e\u745e\u65af\u5973\u738b$0\u62ff\u8d77\u5b9d\u5251\u594b\u52c7\u62b5\u6297\uff0c\u6700\u7ec8\u51fb\u8d25\u4e86\u6076\u9f99\uff0c\u6ca1\u60f3\u5230\u6076\u9f99\u8fd8\u4e0d\u6b7b\u5fc3\uff0c\u8fd9\u6b21\u80af\u5b9a\u662f\u4e3a\u4e86\u590d\u4ec7\u800c\u6765\uff01", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u6bcd\u4eb2...\u6211\u662f\u4f1f\u5927\u7684\u827e\u745e\u65af\u5973\u738b\u7684\u5973\u513f\uff01\u6211\u4e00\u5b9a\u80fd\u548c\u6211\u6bcd\u4eb2\u4e00\u6837\u6218\u80dc$2\u6076\u9f99$0\u7684\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "\u4ee5\u60a8\u73b0\u5728\u7684\u5b9e\u529b\u8fd8\u96be\u4ee5\u548c$2\u6076\u9f99$0\u6297\u8861\uff0c\u4e0d\u8fc7\u6211\u6709\u4e2a\u65b9\u6cd5\u53ef\u4ee5\u5e2e\u60a8\u63d0\u5347\u80fd\u529b\uff0c\u4f46\u662f\u9700\u8981$2\u970d\u5c14\u65af\u7cbe\u7075\u7684\u5723\u6c34$0\uff0c\u5723\u6c34\u5fc5\u987b\u7531\u60a8\u4eb2\u81ea\u53bb\u6536\u96c6\uff0c\u8fd9\u4e5f\u7b97\u662f\u5bf9\u60a8\u7684\u8bd5\u70bc\u5427\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u60a8\u653e\u5fc3\u5427\uff0c\u6211\u4e00\u5b9a\u80fd\u5b8c\u6210\u7684\uff01\u6211\u53ef\u662f\u4f1f\u5927\u7684\u827e\u745e\u65af\u5973\u738b\u7684\u5973\u513f\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "\u867d\u7136\u5f88\u5192\u9669\uff0c\u4f46\u662f\u4e5f\u6ca1\u6709\u522b\u7684\u529e\u6cd5\u4e86\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "$2\u8389\u8389\u4e1d$0\u6211\u4eec\u51fa\u53d1\u5427\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u55ef\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new ActorCommand("精灵", 19, 1));
				
				// StageCondition(10) and 剧情 20 are joined with mode byte 0. This file uses 0
				// whenever it pairs a position, stage, quest or role trigger with another
				// condition, and uses 1 only between two SaveSlot checks.
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new StageCondition(10), (byte) 0, 
						new RoleCondition("剧情", 20)), es, 1));
						
				es = new EventQueue();
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "\u5973\u738b\u965b\u4e0b\uff0c\u8fd9\u5c31\u662f$2\u9b54\u529b\u836f\u6c34$0\uff0c\u60a8\u559d\u4e86\u4ee5\u540e\u80fd\u77ed\u65f6\u95f4\u5185\u4ea7\u751f\u7684$2\u5de8\u5927\u80fd\u91cf$0\uff0c\u62e5\u6709\u4e86\u8fd9\u80a1\u80fd\u91cf\u4fbf\u6709\u53ef\u80fd\u6218\u80dc$2\u6076\u9f99$0\uff01", true));
				es.add(new DialogLine("亚克", "\u4e0d\u597d\u4e86\uff0c$2\u6076\u9f99$0\u5df2\u7ecf\u95ef\u5165\u4e86$2\u57ce\u5821$0\uff01", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u5404\u4f4d\u653e\u5fc3\uff0c\u6211\u4e00\u5b9a\u4f1a\u4fdd\u62a4\u6211\u7684\u5b50\u6c11\u7684\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("主角", "\u827e\u745e\u5a1c\u559d\u4e0b\u4e86$2\u9b54\u529b\u836f\u6c34$0\uff0c\u987f\u65f6\u80fd\u529b\u5927\u589e\uff01", false));
				es.add(new ActorCommand("主角", 19, 1));
				
				// Waits for the 30 written by the stream below, so the potion scene only
				// follows the ingredient handover.
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", 30), es, 1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("莫吉克", "$2\u6750\u6599$0\u5df2\u7ecf\u9f50\u5168\u4e86\uff0c\u60a8\u7a0d\u7b49\uff0c\u6211\u8fd9\u5c31\u53bb\u70bc\u836f\u6c34\u3002", true));
				// The chain in this scene: scene 12 sets 25, the stream below runs on 25 and
				// writes 30, and the stream above runs on 30. The value is written before
				// StageChange 2 so it is already 30 when control moves on.
				es.add(new NamedValue("剧情", 30));
				es.add(new StageChange(2));
				
				// The nested condition reads: 剧情 25, mode 0, QuestCondition("莫吉克", 0), mode 0,
				// then SaveSlot(53) with mode 1 to SaveSlot(-5). The QuestCondition plus
				// SaveSlot(53)/SaveSlot(-5) shape recurs for the NPC talks in cases 8, 9, 12 and
				// 17.
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new RoleCondition("剧情", 25), (byte) 0, 
					new CombinedCondition(new QuestCondition("莫吉克", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, new SaveSlot(-5)))), 
					es, 1));
					
				// Runs on StageCondition(14), the number sent by this case's x 0 box, by case 1's
				// last step, and by boxes in cases 16 and 19. It puts "主角" at 50, 220 and "精灵" at
				// 0, 170.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(14), es, 1));
					
				return;
			}
			case 3: {
				EventQueue es;
				
				es = new EventQueue();
				// Each item pickup stream pairs an ItemCondition index with a BossEncounter whose
				// first value is the same index (0 here, 1 in the next stream). Keep the two in step when
				// adding or reordering items.
				es.add(new BossEncounter(0, 0, 2));
				
				// The Rect here is a 50 by 50 box centred on the item's x, unlike the 10-wide
				// boxes used for the map edges.
				taskQueue.addTask(new ActionStream(
					new ItemCondition(0, 
					new Rect(734, 220, 50, 50)), es, -1));
				
				// Same shape as the stream above, with index 1. Case 16 registers both boxes again
				// at the same x values 734 and 436, with BossEncounter last values 1 and 2 instead
				// of 2 and 4.
				es = new EventQueue();
				es.add(new BossEncounter(1, 0, 4));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(1, 
					new Rect(436, 220, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u597d\u4e0d\u5bb9\u6613\u51fa\u6765\u4e00\u8d9f\uff0c\u6211\u73b0\u5728\u8fd8\u4e0d\u60f3\u56de\u53bb~", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				// Walks the lead back from 1186 to 1100, out of its trigger box, so
				// the box does not fire again at once even though its stream is built with -1.
				es.add(new WalkCommand("主角", 1100, 220, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 21, 0));
				
				// Box at x 1186 starts the "not yet" refusal and sends the player back. It is the
				// only exit here that has no StageChange.
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(1186, 220, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new StageChange(8));
				
				// Boxes at x 0 and x 2400 with width 10 mark the left and right map edges in most
				// scenes. Each hands a StageChange to the next scene.
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 220, 10, 50)), es, 1));
					
				// Runs on StageCondition(8), the number sent by the x 0 box above and by case 5's
				// x 2400 box. It places "主角" at 50, 220 near the x 0 box, with "精灵" at 0, 170.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(8), es, 1));
					
				// Opening stream on 剧情 -10. "主角" starts at 1150 and walks left to 1100, the
				// exchange with "精灵" follows, and 21 is set back to 0 at the end.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 0, 1150));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1200));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new WalkCommand("主角", 1100, 220, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("精灵", 19, 44));
				es.add(new ActorCommand("主角", 20, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u7ec8\u4e8e\u81ea\u7531\u55bd~\u8389\u8389\u4e1d\uff0c\u6211\u4eec\u73b0\u5728\u53bb\u54ea\uff1f", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u6cbf\u7740$3\u8fd9\u6761\u8def\u8d70\u4e0b\u53bb$0\u80fd\u5230\u8fbe\u8fd9\u91cc\u6700\u7e41\u534e\u7684$2\u739b\u5c14\u5c0f\u9547$0\uff0c\u6211\u4eec\u5148\u53bb\u90a3\u5427\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u597d\uff01\u6211\u4eec\u51fa\u53d1\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 20, 0));
				es.add(new ActorCommand("精灵", 19, 1));
				es.add(new ActorCommand("主角", 21, 0));
				
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", -10), es, 1));
					
				return;
			}
			case 4: {
				EventQueue es;
				
				// Runs once "boss1" reaches state 18. After a 70-tick wait and a line by "主角", it
				// writes 剧情 -5, the value that case 5's third x 50 refusal stream keys on.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new WaitEvent((byte) 0, 70));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u54fc\uff0c\u4e0d\u582a\u4e00\u51fb\uff01\u8fd9\u4e0b$2\u739b\u5c14\u5c0f\u9547$0\u53ef\u4ee5\u5b89\u5b81\u4e86\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 21, 0));
				es.add(new NamedValue("剧情", -5));
				
				taskQueue.addTask(new ActionStream(
					new StoryEvent("boss1", 18), es, 1));
					
				// Fight start at the x 500 box. A line by "主角" and one by "boss1" play, then 111
				// is set to 2 and a 30-tick wait passes before 105 is set on "boss1".
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "$2\u6076\u8d3c$0\uff0c\u6211\u4ee5\u5973\u738b\u7684\u540d\u4e49\u6765\u6d88\u706d\u4f60\u4eec\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("boss1", "\u5c31\u51ed\u4f60\uff1f\u54c8\u54c8\uff01\u6211\u5012\u8981\u770b\u770b\u4f60\u6709\u4ec0\u4e48\u80fd\u8010\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 111, 2));
				es.add(new WaitEvent((byte) 0, 30));
				// Command 105 with 1 is paired with 105 with 0 below. The arrival stream
				// sets 0 right after spawning, and this stream sets 1 when the lead reaches x 500.
				es.add(new ActorCommand("boss1", 105, 1));
				es.add(new ActorCommand("主角", 21, 0));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(500, 220, 10, 50)), es, 1));
					
				// The box at x 1200 sends StageChange(7). The stream below runs on
				// StageCondition(7) and places "主角" at 1150, left of that box.
				es = new EventQueue();
				es.add(new StageChange(7));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(1200, 220, 10, 50)), es, 1));
					
				// On StageCondition(7) this stream places the pair near x 1150, runs the spawn
				// below, and sets 105 on "boss1" to 0 straight after.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 222, 0));
				es.add(new ActorCommand("主角", 0, 1150));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1200));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				// SpawnEvent with first value 2 at 450, 220. Case 4 is the only scene that uses
				// first value 2.
				es.add(new SpawnEvent(2, 450, 220, 20, 1));
				es.add(new ActorCommand("boss1", 105, 0));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(7), es, 1));
				
				return;
			}
			case 5: {
				EventQueue es;
				
				// Four item streams with indices 0 to 3 at x 1880, 1360, 854 and 490 on y 200. The
				// BossEncounter middle values are 3, 1, 0 and 1, and the last values 6, 8, 7 and
				// 9.
				es = new EventQueue();
				es.add(new BossEncounter(0, 3, 6));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(0, 
					new Rect(1880, 200, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new BossEncounter(1, 1, 8));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(1, 
					new Rect(1360, 200, 50, 50)), es, -1));
					
				es = new EventQueue();
				es.add(new BossEncounter(2, 0, 7));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(2, 
					new Rect(854, 200, 50, 50)), es, -1));
					
				es = new EventQueue();
				es.add(new BossEncounter(3, 1, 9));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(3, 
					new Rect(490, 200, 50, 50)), es, -1));
					
				// StageChange(7) from a 30-wide box at x 1090, joined by mode 0 to the
				// SaveSlot(50)/SaveSlot(-1) pair. This is the only place that pair appears; the
				// NPC streams use 53 and -5.
				es = new EventQueue();
				es.add(new StageChange(7));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(
					new ScriptCondition(new Rect(1090, 200, 30, 50)), (byte) 0, 
					new CombinedCondition(new SaveSlot(50), (byte) 1, new SaveSlot(-1))), 
					es, 1));
				
				es = new EventQueue();
				es.add(new StageChange(8));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(2400, 200, 10, 50)), es, 1));
					
				// Three refusal streams follow with identical steps. They differ only in the 剧情
				// value joined to the x 50 box: -10, -8 and -5. So the box sends "主角" back to x
				// 100 while 剧情 holds any of those three values, and none of the three applies at
				// other values.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u8fd8\u662f\u5148\u5e2e\u5e2e\u739b\u5c14\u5c0f\u9547\u7684\u5c45\u6c11\u5427\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new WalkCommand("主角", 100, 220, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 21, 0));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new RoleCondition("剧情", -10), (byte) 0, 
					new ScriptCondition(new Rect(50, 200, 10, 50))), 
					es, -1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u8fd8\u662f\u5148\u5e2e\u5e2e\u739b\u5c14\u5c0f\u9547\u7684\u5c45\u6c11\u5427\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new WalkCommand("主角", 100, 220, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 21, 0));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new RoleCondition("剧情", -8), (byte) 0, 
					new ScriptCondition(new Rect(50, 200, 10, 50))), 
					es, -1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u8fd8\u662f\u5148\u5e2e\u5e2e\u739b\u5c14\u5c0f\u9547\u7684\u5c45\u6c11\u5427\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new WalkCommand("主角", 100, 220, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 21, 0));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new RoleCondition("剧情", -5), (byte) 0, 
					new ScriptCondition(new Rect(50, 200, 10, 50))), 
					es, -1));
					
				// Unconditioned exit at x 0 sending StageChange(9), registered with -1. It lies
				// left of the x 50 refusal box.
				es = new EventQueue();
				es.add(new StageChange(9));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 200, 10, 50)), es, -1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 222, 0));
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(9), es, 1));
					
				// The StageCondition(8) stream here and the StageCondition(17) stream below place
				// the pair identically, at 2340 and 2380.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 222, 0));
				es.add(new ActorCommand("主角", 0, 2340));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 2380));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(8), es, 1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 222, 0));
				es.add(new ActorCommand("主角", 0, 2340));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 2380));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(17), es, 1));
					
				// Placement for StageCondition(7) at 1090, beside the 30-wide box above that sends
				// 7.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 222, 0));
				es.add(new ActorCommand("主角", 0, 1090));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1050));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(7), es, 1));
				
				return;
			}
			case 6: {
				EventQueue es;
				
				// The left edge sends 9 and the right edge 12. The two StageCondition streams at
				// the end of this case place the pair at 50 and 2350 for those same numbers.
				es = new EventQueue();
				es.add(new StageChange(9));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 220, 10, 50)), es, 1));
					
				es = new EventQueue();
				es.add(new StageChange(12));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(2400, 220, 10, 50)), es, 1));
					
				// Item streams shaped as in case 5, at x 1880, 1360, 734 and 386, with
				// BossEncounter last values 16, 18, 20 and 17.
				es = new EventQueue();
				es.add(new BossEncounter(0, 3, 16));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(0, 
					new Rect(1880, 200, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new BossEncounter(1, 0, 18));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(1, 
					new Rect(1360, 200, 50, 50)), es, -1));
					
				es = new EventQueue();
				es.add(new BossEncounter(2, 1, 20));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(2, 
					new Rect(734, 200, 50, 50)), es, -1));
					
				es = new EventQueue();
				es.add(new BossEncounter(3, 2, 17));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(3, 
					new Rect(386, 200, 50, 50)), es, -1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(9), es, 1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 2350));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 2400));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(12), es, 1));
				return;
			}
			case 7: {
				EventQueue es;
				
				// Item indices 0 to 3 at x 1900, 1358, 830 and 522. The middle values are 2, 0, 2
				// and 1, and the last values 11, 12, 14 and 13.
				es = new EventQueue();
				es.add(new BossEncounter(0, 2, 11));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(0, 
					new Rect(1900, 200, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new BossEncounter(1, 0, 12));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(1, 
					new Rect(1358, 200, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new BossEncounter(2, 2, 14));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(2, 
					new Rect(830, 200, 50, 50)), es, -1));
					
				es = new EventQueue();
				es.add(new BossEncounter(3, 1, 13));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(3, 
					new Rect(522, 200, 50, 50)), es, -1));
					
				// The x 0 exit opens only while 剧情 is -8. Case 8's 村长 talk on QuestCondition -9
				// writes that value.
				es = new EventQueue();
				es.add(new StageChange(4));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new RoleCondition("剧情", -8), (byte) 0, 
						new ScriptCondition(new Rect(0, 200, 10, 50))), 
					es, -1));
					
				// Right-edge exit to 5, matched by the StageCondition(5) placement at 2340 below.
				es = new EventQueue();
				es.add(new StageChange(5));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(2400, 220, 10, 50)), es, 1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 222, 0));
				es.add(new ActorCommand("主角", 0, 2340));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 2380));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(5), es, 1));
					
				// StageCondition(4) puts "主角" at 40 rather than the 50 used by the other left-edge
				// placements.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 222, 0));
				es.add(new ActorCommand("主角", 0, 40));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(4), es, 1));
				return;
			}
			case 8: {
				EventQueue es;
				
				// Placement for StageCondition(5). That number is sent by this case's own x 0 box,
				// by case 7's x 2400 box and by case 17's x 0 box.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(5), es, 1));
				
				// Village talk streams. Most play one line between 19 set to 44 and back to 1, end
				// with a 1-tick wait, and are registered with -1.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村民女", "\u6b22\u8fce\u6765\u5230$2\u739b\u5c14\u5c0f\u9547$0\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村民女", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村民男", "\u8981\u524d\u5f80$2\u970d\u5c14\u65af\u68ee\u6797$0\u5fc5\u987b$3\u7ecf\u8fc7\u897f\u5357\u8fb9\u7684\u54c8\u76ae\u7267\u573a\uff0c\u6cbf\u7740\u897f\u8fb9\u7684\u5c0f\u8def\u76f4\u8d70\u5c31\u80fd\u5230\u4e86\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村民男", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("小女孩", "\u60a8\u4f1a$3\u70f9\u996a$0\u5417\uff0c\u53ea\u8981$2\u6750\u6599$0\u9f50\u5168\u7684\u65f6\u5019\u4f7f\u7528\u98df\u6750\u5c31\u53ef\u4ee5\u5566\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("小女孩", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村长", "\u611f\u8c22\u60a8\u7684\u5e2e\u5fd9\uff0c\u6211\u4eec\u53ef\u4ee5\u8fc7\u4e0a\u5b89\u7a33\u7684\u65e5\u5b50\u5566\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村长", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				// The 村长 talks on QuestCondition values 0, -8, -9 and -5 carry different lines.
				// Only the -9 and -5 ones write 剧情, with -8 and 0 respectively.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村长", "$2\u76d7\u8d3c\u8001\u5de2$0\u5f88\u9690\u853d\uff0c\u5c31$3\u85cf\u5728$3\u897f\u8fb9\u7684\u6811\u6797\u91cc$0\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村长", -8), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				// The -9 talk writes 剧情 -8 after its line and is the only 村长 stream here
				// registered with 1. Case 7's x 0 exit and case 5's second x 50 refusal wait for
				// -8.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村长", "\u8fd9\u91cc\u7ecf\u5e38\u6709$2\u76d7\u8d3c$0\u5077\u4e1c\u897f\uff0c\u4ed6\u4eec\u7684\u8001\u5de2\u5f88\u9690\u853d\uff0c\u5c31$3\u85cf\u5728\u897f\u8fb9\u7684\u6811\u6797$0\u91cc\uff0c\u8981\u662f\u6709\u4eba\u80fd\u5e2e\u6211\u4eec\u4ea7\u9664\u8fd9\u4e9b\u6076\u68cd\u5c31\u597d\u4e86\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				es.add(new NamedValue("剧情", -8));
				es.add(new WaitEvent((byte) 0, 10));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村长", -9), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, 1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村长", "\u771f\u662f\u592a\u611f\u8c22\u60a8\u4e86\uff0c\u8fd9\u662f\u5c0f\u5c0f\u7684$2\u793c\u7269$0\uff0c\u8bf7\u60a8\u6536\u4e0b\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				// Sets 剧情 to 0 before the package notice. Scene 12's stream and scene 9's exit both
				// key on 0.
				es.add(new NamedValue("剧情", 0));
				es.add(new DialogLine("主角", "\u83b7\u5f97\u4e00\u4e2a$2\u5305\u88f9$0\uff01", false));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村长", -5), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				// Two identical exits at x 1680 send StageChange(16), one for 剧情 20 and one for
				// 25, so this box leads on at either of those values.
				es = new EventQueue();
				es.add(new StageChange(16));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new RoleCondition("剧情", 20), (byte) 0, 
					new ScriptCondition(new Rect(1680, 220, 10, 50))), 
					es, -1));
					
				es = new EventQueue();
				es.add(new StageChange(16));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new RoleCondition("剧情", 25), (byte) 0, 
					new ScriptCondition(new Rect(1680, 220, 10, 50))), 
					es, -1));
				
				// Left-edge exit to 5 with no 剧情 check.
				es = new EventQueue();
				es.add(new StageChange(5));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 220, 10, 50)), es, 1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 222, 0));
				es.add(new ActorCommand("主角", 0, 1600));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1650));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new WalkCommand("主角", 969, 220, true));
				es.add(new WaitEvent((byte) 0, 90));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u54c7\uff0c\u597d\u7f8e\u7684\u5c0f\u9547\uff0c\u8fd9\u91cc\u7684\u4eba\u53ef\u771f\u591a~", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u662f\u554a\uff0c\u5f88\u591a\u5176\u4ed6\u5730\u65b9\u7684\u4eba\u90fd\u5230\u8fd9\u91cc\u6765\u8d76\u96c6\uff0c\u4f5c\u4e3a\u5973\u738b\u4f60\u4e5f\u5e94\u8be5$3\u4f53\u5bdf\u6c11\u60c5$0\u624d\u5bf9\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u8bf4\u7684\u6ca1\u9519\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new ActorCommand("主角", 21, 0));
				// -9 is written last, after the camera and dialog steps. Only then does the 村长 -9
				// stream above become eligible.
				es.add(new NamedValue("剧情", -9));
					
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", -10), es, 1));
					
				// StageCondition(16) places the pair at 1600 and 1650, left of the x 1680 box that
				// sends 16.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 1600));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1650));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(16), es, 1));
				return;
			}
			case 9: {
				EventQueue es;
				
				// Three identical x 0 exits to StageChange(11), for 剧情 15, 20 and 25. A
				// RoleCondition carries one value, so one stream is registered per value.
				es = new EventQueue();
				es.add(new StageChange(11));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(0, 220, 10, 50)), 
					(byte) 0, new RoleCondition("剧情", 15)), es, 1));
					
				es = new EventQueue();
				es.add(new StageChange(11));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(0, 220, 10, 50)), 
					(byte) 0, new RoleCondition("剧情", 20)), es, 1));
					
				es = new EventQueue();
				es.add(new StageChange(11));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(0, 220, 10, 50)), 
					(byte) 0, new RoleCondition("剧情", 25)), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				// ShakeEvent(30) comes before the 40-tick pause and the dialog, so it takes effect at
				// the start of this sequence.
				es.add(new ShakeEvent(30));
				es.add(new WaitEvent((byte) 0, 40));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u600e\u4e48\u56de\u4e8b\uff1f", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new DialogLine("精灵", "\u6211\u4eec\u53bb\u95ee\u95ee\u6751\u6c11\u5427\u3002", true));
				// Chain within this scene: 10 (from scene 12) becomes 11 here, the 村长 11 talk
				// below makes it 12, and the box at x 600 on 12 makes it 15.
				es.add(new NamedValue("剧情", 11));
				es.add(new ActorCommand("主角", 21, 0));
					
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", 10), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new ActorCommand("主角", 20, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u6211\u4eec\u53bb\u9f99\u4e4b\u8c37\u770b\u770b\u53bb\u3002", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u60a8\u4e0d\u662f\u8981\u56de\u57ce\u5821\u5417\uff1f", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u5c31\u53bb\u770b\u770b\u662f\u4ec0\u4e48\u4e1c\u897f\uff0c\u770b\u5b8c\u5c31\u56de\u53bb\uff0c\u7528\u4e0d\u4e86\u591a\u5c11\u65f6\u95f4\u5566\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u90a3\u597d\u5427\u3002", true));
				es.add(new NamedValue("剧情", 15));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new ActorCommand("主角", 21, 0));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(600, 220, 50, 50)), 
					(byte) 0, new RoleCondition("剧情", 12)), es, 1));
				
				// The box at x 1200 sends 6 with no value check. StageCondition(6) below places
				// the pair at 1150 and 1200.
				es = new EventQueue();
				es.add(new StageChange(6));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(1200, 200, 10, 50)), es, 1));
					
				// Refusal at a 50-wide box on x 0 while 剧情 is 0, walking "主角" back to 100. It
				// overlaps the 10-wide x 0 exits above, which need 15, 20 or 25 instead.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u8fd8\u662f\u8d76\u7d27\u53bb\u970d\u5c14\u65af\u68ee\u6797\u5427\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new WalkCommand("主角", 100, 220, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 21, 0));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(0, 220, 50, 50)), 
					(byte) 0, new RoleCondition("剧情", 0)), es, -1));
				
				// This StageCondition(5) placement also sets 101 to 1 and 20 to 1 besides the
				// positions 626 and 576, unlike the other placements of this case.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 101, 1));
				es.add(new ActorCommand("主角", 0, 626));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("主角", 20, 1));
				es.add(new ActorCommand("精灵", 0, 576));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(5), es, 1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(11), es, 1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 1150));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1200));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(6), es, 1));
					
				// The village talks of this case, for 小男孩, 村民男 and 村长, use the QuestCondition 0
				// plus SaveSlot(53)/(-5) shape from case 8, each registered with -1.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("小男孩", "$2\u8292\u679c$0\u771f\u597d\u5403\uff0c\u6709$2\u8292\u679c\u79cd\u5b50$0\u7684\u8bdd\u5c31\u80fd\u79cd\u8292\u679c\u5566\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("小男孩", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村民男", "\u4f20\u95fb$3\u897f\u8fb9\u7684\u5c71\u8c37$0\u4e2d\u6816\u606f\u7740\u4e00\u6761$2\u6076\u9f99$0\uff0c\u5341\u516d\u5e74\u524d\u66fe\u88ad\u51fb\u8fc7$2\u827e\u745e\u65af\u57ce\u5821$0\uff0c\u4f46\u662f\u88ab\u5973\u738b\u6253\u8d25\u4e86\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村民男", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村长", "$2\u970d\u5c14\u65af\u68ee\u6797$0\u5c31\u5728$2\u7267\u573a\u7684\u4e1c\u9762$0\uff0c\u4e0d\u8fc7\u6700\u8fd1\u90a3\u8fb9\u597d\u50cf\u53d1\u751f\u4e86\u4ec0\u4e48\u4e8b\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村长", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村长", "\u521a\u624d\u6709\u4e00\u4e2a\u5f88\u53ef\u6015\u7684$2\u9ed1\u5f71$0\u4e00\u95ea\u800c\u8fc7\uff0c\u597d\u50cf$3\u671d\u5357\u8fb9\u7684\u9f99\u4e4b\u7a74\u98de$0\u53bb\u4e86\uff0c\u96be\u9053$2\u6076\u9f99$0\u56de\u6765\u4e86\uff1f\u592a\u53ef\u6015\u4e86\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				// Writes 12 after the line and a 1-tick wait, so the value changes only once the
				// talk has played.
				es.add(new NamedValue("剧情", 12));
					
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村长", 11), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
					
				return;
			}
			case 10: {
				EventQueue es;
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 1150));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1200));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
					
				taskQueue.addTask(new ActionStream(
					new StageCondition(11), es, 1));
				
				// The box at x 1200 sends StageChange(11). This case has two StageCondition(11)
				// streams: the plain one above and the one at the end that also needs 剧情 15.
				es = new EventQueue();
				es.add(new StageChange(11));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(1200, 200, 10, 50)), es, 1));
				
				es = new EventQueue();
				// This is the only use of command 4 in this file. The value 71 for command 19
				// after the 30-tick wait is likewise unique.
				es.add(new ActorCommand("主角", 4, 1));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new ActorCommand("主角", 19, 71));
				es.add(new NamedValue("剧情", 20));
				es.add(new StageChange(2));
				
				// Fires when the lead reaches state 18 during 剧情 15. It then writes 20 before
				// StageChange 2, so scene 2's stage-10 stream finds 20.
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new StoryEvent("主角", 18), 
					(byte) 0, new RoleCondition("剧情", 15)), es, 1));
				
				// Triggered at x 800 while 剧情 is 15. The camera goes to 250, 220 in mode 1, back
				// to "主角" in mode 1, then mode 2 on "主角", and later mode 2 on 250, 220 and back,
				// close to the spawn at 250, 170 made by the last stream.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("主角", "\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new CameraMove((byte) 1, new Position(250, 220)));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new CameraMove((byte) 1, "主角"));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u679c\u7136\u662f$2\u6076\u9f99$0\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u6211\u4eec\u8fd8\u662f\u8d76\u7d27\u79bb\u5f00\u8fd9\u91cc\u5427\uff01", true));
				es.add(new CameraMove((byte) 2, new Position(250, 220)));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new DialogLine("boss", "\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new ActorCommand("boss", 105, 1));
				es.add(new DialogLine("主角", "\u7cdf\u7cd5\uff0c\u88ab\u53d1\u73b0\u4e86\uff01", true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 111, 2));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new ActorCommand("主角", 21, 0));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(800, 220, 10, 50)), 
					(byte) 0, new RoleCondition("剧情", 15)), es, 1));
				
				// Runs only when both StageCondition(11) and 剧情 15 hold. It places the pair as the
				// first stream of this case does, spawns with first value 4 at 250, 170, and sets
				// 105 on "boss" to 0, which the x 800 stream later sets to 1.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 1150));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1200));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				es.add(new SpawnEvent(4, 250, 170, 100, 1));
				es.add(new ActorCommand("boss", 105, 0));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new StageCondition(11), 
					(byte) 0, new RoleCondition("剧情", 15)), es, 1));
				return;
			}
			case 11: {
				EventQueue es;
				
				// Item indices 0 to 3 at x 1900, 1420, 940 and 460 on y 220. Only cases 3, 11 and
				// 16 place item boxes on y 220; cases 5, 6 and 7 use 200.
				es = new EventQueue();
				es.add(new BossEncounter(0, 0, 22));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(0, 
					new Rect(1900, 220, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new BossEncounter(1, 1, 21));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(1, 
					new Rect(1420, 220, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new BossEncounter(2, 3, 23));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(2, 
					new Rect(940, 220, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new BossEncounter(3, 2, 24));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(3, 
					new Rect(460, 220, 50, 50)), es, -1));
				
				// The left edge sends 10 and the right edge 9. StageCondition(10) and
				// StageCondition(9) below place the pair at 50 and 2350.
				es = new EventQueue();
				es.add(new StageChange(10));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 220, 10, 50)), es, 1));
				
				es = new EventQueue();
				es.add(new StageChange(9));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(2400, 220, 10, 50)), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(10), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 2350));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 2400));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(9), es, 1));
				return;
			}
			case 12: {
				EventQueue es;
				
				// Two exits at x 0 both send StageChange(6). This one needs 剧情 25, and the one
				// further down needs 10.
				es = new EventQueue();
				es.add(new StageChange(6));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(0, 220, 10, 50)), 
					(byte) 0, new RoleCondition("剧情", 25)), es, -1));
				
				// 艾薇娜 talk on QuestCondition 0 with the SaveSlot pair. Unlike the village talks,
				// it is registered with 1.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("艾薇娜", "\u6211\u4eec\u4f1a\u6c38\u8fdc\u795d\u798f\u60a8\uff01\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("艾薇娜", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, 1));
				
				es = new EventQueue();
				// The NpcSpawn uses 9 as its last argument. Line 1363 also uses 9, with 1
				// instead of 0 as the third argument.
				es.add(new NpcSpawn(250, 170, 0, 9));
				es.add(new ActorCommand("主角", 101, 0));
				// "主角" walks to 200 before 艾薇娜's line. 101 brackets the sequence as in case 0.
				es.add(new WalkCommand("主角", 200, 220, true));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("艾薇娜", "\u5973\u738b\u965b\u4e0b\u6211\u4eec\u4e0d\u4f1a\u5fd8\u8bb0\u60a8\u7684\u6069\u60c5\uff0c\u8fd9\u662f$2\u970d\u5c14\u65af\u5723\u6c34$0\u8bf7\u60a8\u6536\u4e0b\uff0c\u6211\u4eec\u4f1a\u4e3a\u60a8\u795d\u798f\u7684\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new NamedValue("剧情", 25));
				es.add(new ActorCommand("主角", 101, 1));
				
				// Runs on 20 and writes 25, which scene 2's potion chain requires.
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", 20), es, 1));
				
				es = new EventQueue();
				es.add(new StageChange(6));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(0, 220, 10, 50)), 
					(byte) 0, new RoleCondition("剧情", 10)), es, -1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 101, 0));
				es.add(new ActorCommand("精灵", 19, 2));
				es.add(new WalkCommand("精灵", 50, 170, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("精灵", 20, 1));
				es.add(new DialogLine("精灵", "\u5973\u738b\u8ba9\u60a8\u767d\u8dd1\u4e00\u8d9f\u4e86\uff0c\u771f\u7684\u5f88\u62b1\u6b49\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u522b\u8fd9\u4e48\u8bf4\uff0c\u8fd9\u6b21\u65c5\u884c\u6211\u5f88\u5f00\u5fc3\uff0c\u7b49\u4e0b\u6b21$2\u5723\u679c$0\u6210\u719f\u65f6\u6211\u518d\u6765\u54c1\u5c1d\uff01\u6211\u8981$3\u56de\u57ce\u5821$0\u4e86\uff0c$2\u83ab\u5409\u514b\u8001\u5e08$0\u4ed6\u4eec\u80af\u5b9a\u6025\u574f\u4e86~", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("精灵", "\u5973\u738b\uff0c\u4e0d\u5acc\u5f03\u7684\u8bdd\u6211\u613f\u610f\u966a\u60a8\u56de\u53bb\uff01", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u771f\u7684\u5417\uff1f\u90a3\u592a\u597d\u4e86\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new ActorCommand("精灵", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new NamedValue("剧情", 10));
				es.add(new ActorCommand("主角", 101, 1));
				
				// The boxes at x 100 and x 280 both need 剧情 2, which is set when bossyz reaches
				// state 18 below. The x 100 stream then writes 10, so the x 280 gift stream
				// can only still fire if it is reached first.
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(100, 220, 10, 50)), 
					(byte) 0, new RoleCondition("剧情", 2)), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new DialogLine("艾薇娜", "\u8c22\u8c22\u60a8\u5e2e\u6211\u4eec\u62a5\u4e86\u4ec7\uff0c\u8fd9\u662f\u6211\u4eec\u7cbe\u7075\u9001\u60a8\u7684$2\u793c\u7269$0\uff0c\u8bf7\u6536\u4e0b\u3002", true));
				es.add(new DialogLine("主角", "\u83b7\u5f97\u4e00\u4e2a$2\u5305\u88f9$0\uff01", false));
				es.add(new ActorCommand("主角", 19, 1));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(280, 220, 10, 50)), 
					(byte) 0, new RoleCondition("剧情", 2)), es, 1));
				
				// Built before the SpawnEvent in the stream below has run. Its isReady returns
				// false while gameState.bossActor is null, so registering it first does not make
				// it pass early.
				es = new EventQueue();
				es.add(new NamedValue("剧情", 2));
				
				taskQueue.addTask(new ActionStream(
					new StoryEvent("bossyz", 18), es, 1));
				
				// Opening for 剧情 0, the value case 8's 村长 -5 talk writes. "主角" walks to 150, 艾薇娜
				// is added by NpcSpawn at 400, 170 and walks to 250, and "精灵" walks to 200 before
				// the dialog.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 101, 0));
				es.add(new WalkCommand("主角", 150, 220, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new DialogLine("主角", "\uff01", true));
				es.add(new NpcSpawn(400, 170, 1, 9));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("艾薇娜", 19, 2));
				es.add(new WalkCommand("艾薇娜", 250, 170, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new DialogLine("艾薇娜", "\u8389\u8389\u4e1d\uff01\u4e0d\u597d\u5566\uff0c\u68ee\u6797\u51fa\u4e8b\u4e86\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("精灵", 19, 2));
				es.add(new WalkCommand("精灵", 200, 170, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new DialogLine("精灵", "\u53d1\u751f\u4ec0\u4e48\u4e8b\u4e86\uff1f", true));
				es.add(new DialogLine("艾薇娜", "\u6211\u4eec\u7684\u5723\u679c\u88ab\u4e00\u53ea\u602a\u9e2d\u5077\u5403\u4e86\uff01", true));
				es.add(new DialogLine("精灵", "\u600e\u4e48\u4f1a\u8fd9\u6837\uff1f\u6211\u628a\u827e\u745e\u5a1c\u5973\u738b\u8bf7\u6765\u5c31\u662f\u4e3a\u4e86\u54c1\u5c1d\u5723\u679c\u7684\u3002\u3002\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u90a3\u53ea$2\u91ce\u9e2d$0\u5728\u54ea\uff1f\u6211\u4eec\u53bb\u6559\u8bad\u6559\u8bad\u5b83\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("艾薇娜", "\u5b83\u5c31\u5728\u524d\u9762\uff0c\u8fd8\u6ca1\u8d70\u8fdc\u3002", true));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u8389\u8389\u4e1d\uff0c\u6211\u4eec\u8d70\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new ActorCommand("精灵", 19, 1));
				es.add(new WaitEvent((byte) 0, 10));
				// Spawns the boss and sets its 105 command to 0 during the setup, then sets it to
				// 1 after the lead's 111 action and a 30-tick wait.
				es.add(new SpawnEvent(0, 658, 220, 30, 0));
				es.add(new ActorCommand("bossyz", 105, 0));
				// "主角" walks to 600, short of the spawn point 658. Command 20 on 艾薇娜 is set to 1
				// before the 35-tick wait.
				es.add(new WalkCommand("主角", 600, 220, true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("艾薇娜", 20, 1));
				es.add(new WaitEvent((byte) 0, 35));
				es.add(new ActorCommand("主角", 111, 2));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new ActorCommand("bossyz", 105, 1));
				es.add(new ActorCommand("主角", 21, 0));
				es.add(new ActorCommand("主角", 101, 1));
				
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", 0), es, 1));
				
				// StageCondition(6) placement at 50 and 0, near the x 0 edge used by this case's
				// two exits. Case 9's x 1200 box also sends 6.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(6), es, 1));
				return;
			}
			case 13: {
				EventQueue es;
				
				es = new EventQueue();
				// 222 is set to 1 here and back to 0 just before StageChange(3) at the end. This
				// is the only place it is set to 1.
				es.add(new ActorCommand("主角", 222, 1));
				es.add(new ActorCommand("主角", 0, 1150));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1200));
				es.add(new ActorCommand("精灵", 1, 170));
				// Camera mode 2 goes to the fixed Position 240, 220 instead of "主角", and this
				// stream has no mode 1 step.
				es.add(new CameraMove((byte) 2, new Position(240, 220)));
				// Command 20 on 亚克 flips between 1 and 0 around the speaker changes in the
				// conversation below.
				es.add(new ActorCommand("卫兵", 20, 1));
				es.add(new ActorCommand("亚克", 20, 1));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new DialogLine("卫兵", "\u62a5\u544a\u961f\u957f\uff0c\u6709\u4e00\u4e2a\u53eb$2\u8389\u8389\u4e1d$0\u7684\u7cbe\u7075\u8bf4\u6709\u6025\u4e8b\u6c42\u89c1\u5973\u738b\u965b\u4e0b\uff0c\u4f46\u662f\u5973\u738b\u965b\u4e0b\u4e0d\u5728\u5979\u5bdd\u5bab\uff0c\u7687\u5bab\u4e0a\u4e0b\u90fd\u627e\u904d\u4e86\u4e5f\u6ca1\u627e\u5230\u3002", true));
				es.add(new ActorCommand("亚克", 20, 0));
				es.add(new DialogLine("主角", "\uff01\uff01", true));
				es.add(new ActorCommand("亚克", 20, 1));
				es.add(new DialogLine("亚克", "$2\u8389\u8389\u4e1d$0\u4e0d\u662f\u5973\u738b\u7684\u597d\u670b\u53cb\u5417\uff1f", true));
				es.add(new DialogLine("莫吉克", "\u8bf4\u7684\u6ca1\u9519\uff0c\u5973\u738b\u80af\u5b9a\u6e9c\u51fa\u57ce\u4e86\u3002", true));
				es.add(new ActorCommand("亚克", 20, 0));
				es.add(new DialogLine("亚克", "\u4f20\u4ee4\uff0c\u6d3e\u4e00\u652f\u9a91\u58eb\u56e2\u8d76\u7d27\u51fa\u57ce\u5bfb\u627e\u5973\u738b\u5e76\u5e26\u5979\u56de\u6765\uff01", true));
				es.add(new DialogLine("卫兵", "\u662f\uff01", true));
				es.add(new DialogLine("莫吉克", "\u4e14\u6162\uff0c\u5973\u738b\u51fa\u53bb\u4e5f\u672a\u5fc5\u662f\u4e00\u4ef6\u574f\u4e8b\uff0c\u8fd9\u5bf9\u5979\u7684\u6210\u957f\u4e5f\u6709\u4e00\u5b9a\u7684\u597d\u5904\uff0c\u8fd9\u6837\u5427\uff0c$2\u4e9a\u514b$0\uff0c\u4f60\u8ba9\u9a91\u58eb\u56e2\u627e\u5230\u5973\u738b\u540e\u4e0d\u8981\u60ca\u52a8\u5979\uff0c\u5728\u6697\u5730\u4fdd\u62a4\u5979\u5c31\u884c\u4e86\u3002", true));
				es.add(new ActorCommand("亚克", 20, 1));
				es.add(new DialogLine("亚克", "\u55ef\uff0c\u60a8\u8bf4\u7684\u6709\u9053\u7406\uff0c\u536b\u5175\uff0c\u5c31\u6309$2\u83ab\u5409\u514b$0\u5927\u4eba\u8bf4\u7684\u53bb\u505a\u5427\uff01", true));
				es.add(new ActorCommand("亚克", 20, 0));
				es.add(new DialogLine("卫兵", "\u662f\uff01", true));
				es.add(new WaitEvent((byte) 0, 20));
				es.add(new ActorCommand("主角", 222, 0));
				es.add(new StageChange(3));
				
				// The only stream built on the literal true instead of a condition object, so it
				// starts as soon as the scene registers it. It ends with 222 set back to 0 and
				// StageChange 3.
				taskQueue.addTask(new ActionStream(true, es, 1));
				return;
			}
			case 14: {
				EventQueue es;
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("主角", "\u6211\u4ee3\u8868\u827e\u745e\u65af\u738b\u56fd\uff01\u6d88\u706d\u4f60\uff01", true));
				es.add(new ActorCommand("主角", 111, 2));
				es.add(new WaitEvent((byte) 0, 30));
				es.add(new ActorCommand("boss", 105, 1));
				
				// Both boss streams here need 剧情 30. The spawn stream has no position
				// box, so it can run before the box at x 280 starts the fight.
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new ScriptCondition(new Rect(280, 220, 10, 50)), 
					(byte) 0, new RoleCondition("剧情", 30)), es, 1));
				
				// Spawn with first value 4 at 200, 170, the same first value as case 10's spawn.
				// 105 on "boss" is then set to 0 until the x 280 stream sets it to 1.
				es = new EventQueue();
				es.add(new SpawnEvent(4, 200, 170, 50, 1));
				es.add(new ActorCommand("boss", 105, 0));
				
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", 30), es, 1));
				
				// Left-edge exit to 16. StageCondition(16) at the end of this case places the pair
				// at 50 and 0.
				es = new EventQueue();
				es.add(new StageChange(16));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 220, 10, 50)), es, 1));
				
				// Camera mode 2 goes to a fixed 120, 220 first. "主角" is placed at 260 and walks to
				// 110, and "精灵" is placed at 60, 200.
				es = new EventQueue();
				es.add(new CameraMove((byte) 2, new Position(120, 220)));
				es.add(new ActorCommand("精灵", 19, 44));
				es.add(new ActorCommand("精灵", 20, 1));
				es.add(new ActorCommand("主角", 21, 1));
				es.add(new ActorCommand("主角", 0, 260));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 60));
				es.add(new ActorCommand("精灵", 1, 200));
				es.add(new WalkCommand("主角", 110, 220, true));
				es.add(new WaitEvent((byte) 0, 40));
				es.add(new ActorCommand("主角", 19, 45));
				es.add(new DialogLine("精灵", "\u597d\u5566\uff0c\u6211\u4eec\u53ef\u4ee5\u51fa\u53d1\u4e86\uff01", true));
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("主角", "\u55ef\uff01\u51fa\u53d1\uff01", true));
				es.add(new WaitEvent((byte) 0, 10));
				// Moves the lead to x 2, inside the x 0 edge box registered above. The stream then
				// ends with StageChange 13 itself, after a 5-tick pause.
				es.add(new WalkCommand("主角", 2, 220, true));
				es.add(new WaitEvent((byte) 0, 10));
				es.add(new ActorCommand("精灵", 19, 1));
				es.add(new WaitEvent((byte) 0, 5));
				es.add(new StageChange(13));
				
				taskQueue.addTask(new ActionStream(
					new RoleCondition("剧情", -10), es, 1));
				
				// Placements for StageCondition 19, 2 and 16 at x 410, 724 and 50. StageChange(2)
				// is sent by case 2's ingredient stream and by case 10's stage-18 stream.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 410));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 460));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(19), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 724));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 774));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(2), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(16), es, 1));
				return;
			}
			// Scene 15 registers nothing and returns, leaving the queue untouched like the default
			// path.
			case 15:
				return;
			case 16: {
				EventQueue es;
				
				es = new EventQueue();
				// The same item boxes as case 3, at x 734 and 436 on y 220, but with BossEncounter
				// last values 1 and 2.
				es.add(new BossEncounter(0, 0, 1));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(0, 
					new Rect(734, 220, 50, 50)), es, -1));
				
				es = new EventQueue();
				es.add(new BossEncounter(1, 0, 2));
				
				taskQueue.addTask(new ActionStream(
					new ItemCondition(1, 
					new Rect(436, 220, 50, 50)), es, -1));
				
				// The right edge at x 1200 sends 14 and the left edge sends 8. The two
				// StageCondition streams below place the pair at 1150 and 50 for those numbers.
				es = new EventQueue();
				es.add(new StageChange(14));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(1200, 220, 10, 50)), es, 1));
				
				es = new EventQueue();
				es.add(new StageChange(8));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 220, 10, 50)), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 1150));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1200));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(14), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(8), es, 1));
				return;
			}
			case 17: {
				EventQueue es;
				
				// The talks for 村民女, 村民男 and 小女孩 repeat case 8's with the same QuestCondition 0
				// and SaveSlot pair. Their texts differ from case 8's only in the $ markers.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村民女", "\u6b22\u8fce\u6765\u5230$2\u739b\u5c14\u5c0f\u9547$0\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村民女", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村民男", "\u8981\u524d\u5f80$2\u970d\u5c14\u65af\u68ee\u6797$0\u5fc5\u987b$3\u7ecf\u8fc7\u897f\u5357\u8fb9\u7684\u54c8\u76ae\u7267\u573a\uff0c\u6cbf\u7740\u897f\u8fb9\u7684\u5c0f\u8def\u76f4\u8d70$0\u5c31\u80fd\u5230\u4e86\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村民男", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("小女孩", "\u60a8\u4f1a$3\u70f9\u996a$0\u5417\uff0c\u53ea\u8981\u6750\u6599\u9f50\u5168\u7684\u65f6\u5019\u4f7f\u7528\u98df\u6750\u5c31\u53ef\u4ee5\u5566\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("小女孩", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
				
				es = new EventQueue();
				es.add(new StageChange(5));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 220, 10, 50)), es, 1));
				
				es = new EventQueue();
				es.add(new StageChange(16));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(1680, 220, 10, 50)), es, 1));
				
				// The 村长 streams here key on QuestCondition 2, 1 and 3 and set command 104 on 村长
				// to 2, 2 and 0. Case 8 keys the same speaker on 0, -8, -9 and -5 instead.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村长", "$2\u76d7\u8d3c\u8001\u5de2$0\u5f88\u9690\u853d\uff0c\u5c31$3\u85cf\u5728$3\u897f\u8fb9\u7684\u6811\u6797\u91cc$0\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				es.add(new ActorCommand("村长", 104, 2));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村长", 2), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("小男孩", "\u600e\u4e48\u6837\uff1f\u5f88\u9999\u5427~\u574f\u7684\u9505\u53ef\u4ee5\u7838\u4eba\u54e6\uff01", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				// 小男孩's talk on QuestCondition 0 ends by setting 104 to 0, as the QuestCondition 1
				// stream below does before its item steps.
				es.add(new ActorCommand("小男孩", 104, 0));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("小男孩", 0), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村长", "\u8fd9\u91cc\u7ecf\u5e38\u6709$2\u76d7\u8d3c$0\u5077\u4e1c\u897f\uff0c\u4ed6\u4eec\u7684\u8001\u5de2\u5f88\u9690\u853d\uff0c\u5c31$3\u85cf\u5728\u897f\u8fb9\u7684\u6811\u6797$0\u91cc\uff0c\u8981\u662f\u6709\u4eba\u80fd\u5e2e\u6211\u4eec\u4ea7\u9664\u8fd9\u4e9b\u6076\u68cd\u5c31\u597d\u4e86\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				es.add(new ActorCommand("村长", 104, 2));
				es.add(new WaitEvent((byte) 0, 10));
				
				// The only 村长 stream in this case with neither the SaveSlot pair nor -1. It is a
				// bare QuestCondition("村长", 1) registered with 1.
				taskQueue.addTask(new ActionStream(
					new QuestCondition("村长", 1), es, 1));
				
				// 小男孩 on QuestCondition 1 places items 16, 15 and 14 with arrays starting 677, 675
				// and 679. Their third value is 6, where every other ItemGiveEvent array in this
				// file has 0.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("小男孩", "\u5927\u59d0\u59d0\uff0c\u6211\u8fd9\u91cc\u6709\u70f9\u996a\u7684\u6750\u6599\uff0c\u80fd\u5e2e\u6211\u628a$3\u7389\u7c73\u70e4\u719f$0\u5417\uff1f", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				es.add(new ActorCommand("小男孩", 104, 0));
				es.add(new ItemGiveEvent(16,
					new int[] {677, 220, 6, 13, 0, 1}, 0));
				es.add(new ItemGiveEvent(15,
					new int[] {675, 220, 6, 13, 0, 1}, 0));
				es.add(new ItemGiveEvent(14,
					new int[] {679, 220, 6, 13, 0, 1}, 0));
				
				taskQueue.addTask(new ActionStream(
					new QuestCondition("小男孩", 1), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 19, 44));
				es.add(new DialogLine("村长", "\u771f\u662f\u592a\u611f\u8c22\u60a8\u4e86\uff0c\u8fd9\u662f\u5c0f\u5c0f\u7684\u793c\u7269\uff0c\u8bf7\u60a8\u6536\u4e0b\u3002", true));
				es.add(new ActorCommand("主角", 19, 1));
				es.add(new WaitEvent((byte) 0, 1));
				es.add(new ActorCommand("村长", 104, 0));
				
				taskQueue.addTask(new ActionStream(
					new CombinedCondition(new QuestCondition("村长", 3), (byte) 0, 
					new CombinedCondition(new SaveSlot(53), (byte) 1, 
					new SaveSlot(-5))), es, -1));
				
				// Placements for StageCondition 16 at 1600 and for 5 at 50. They sit near the x
				// 1680 box that sends 16 and the x 0 box that sends 5.
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 1600));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 1650));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(16), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(5), es, 1));
				return;
			}
			case 19: {
				EventQueue es;
				
				// The left edge at x 0 sends 14, and StageCondition(14) below places the pair at
				// 50 and 0. The break after it ends the switch as the returns of the other cases
				// do.
				es = new EventQueue();
				es.add(new StageChange(14));
				
				taskQueue.addTask(new ActionStream(
					new ScriptCondition(new Rect(0, 220, 10, 50)), es, 1));
				
				es = new EventQueue();
				es.add(new ActorCommand("主角", 0, 50));
				es.add(new ActorCommand("主角", 1, 220));
				es.add(new ActorCommand("精灵", 0, 0));
				es.add(new ActorCommand("精灵", 1, 170));
				es.add(new CameraMove((byte) 2, "主角"));
				es.add(new CameraMove((byte) 1, "主角"));
				
				taskQueue.addTask(new ActionStream(
					new StageCondition(14), es, 1));
				break;
			}
			// Any scene number without a case, including 18 and negative numbers, registers no
			// stream.
			default:
				break;
		}
	}

}
