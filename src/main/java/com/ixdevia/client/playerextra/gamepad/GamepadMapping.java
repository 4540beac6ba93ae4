/*
 * Turns gamepad sticks, hat and buttons into synthetic multi-touch events, driven by a JSON layout
 * loaded on a background thread. Key events press or release one touch pointer per mapped button.
 * Stick changes press, move or release pointers around a centre point, and hat changes press or
 * release direction items. Pointer slots, the touch action in progress and the last seen axis
 * values persist across calls in mMotionState and mGamepadState. Each synthetic event goes to the
 * TouchListener together with the layout's width and height, which the receiver uses to normalise
 * coordinates.
 */
package com.ixdevia.client.playerextra.gamepad;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamepadMapping {
	private TouchListener mListener = null;
	/**
	 * Layout size that mapping coordinates refer to; parseMapping overwrites it from the file's
	 * "width" and "height", keeping these defaults when they are absent.
	 */
	private int			  mWidth = 1280;
	private int  		  mHeight = 720;
	private final List<MappingItem>	  mMappingItems = new ArrayList<>();
	private final MotionState		  mMotionState = new MotionState();
	private final GamepadState  	  mGamepadState = new GamepadState();
	public interface TouchListener {
		void onTouchMotionEvent(MotionEvent event, int width, int height);
	}

	public GamepadMapping(Context context, String mappingName, TouchListener listener) {
		// Starts from the rest baseline, so the first joystick event is compared against resting
		// sticks rather than all-zero values.
		mGamepadState.reset();
		mListener = listener;
		load(context, mappingName);
	}

	public void clear() {
		synchronized (this) {
			mMappingItems.clear();
			mMotionState.pointers.clear();
		}
	}

	/**
	 * Clears current state under the lock, then reads and parses on a new thread. Until
	 * parseMapping runs, the item list is empty and both handle methods return false.
	 */
	public void load(final Context context, final String mappingName) {
		synchronized (this) {
			mMappingItems.clear();
			mMotionState.pointers.clear();
			mMotionState.pointerMask = 0;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String mappingContent = readMappingFile(context, mappingName);
				TextUtils.isEmpty(mappingContent);
				parseMapping(mappingContent);
			}
		}).start();
	}

	public synchronized boolean handleKeyEvent(KeyEvent event) {
		// Also returns false while no mapping has loaded, leaving raw forwarding to the caller.
		if (mListener == null || mMappingItems.isEmpty()) {
			return false;
		}

		int keyCode = event.getKeyCode();
		if (!KeyEvent.isGamepadButton(keyCode)) {
			return false;
		}

		mMotionState.downTime = event.getDownTime();
		mMotionState.eventTime = event.getEventTime();

		MappingItem mappingItem  = null;
		for (MappingItem item : mMappingItems) {
			if (item.keyCode == keyCode && item.eventType == 2) { //KEY_EVENT
				mappingItem = item;
				break;
			}
		}

		// A gamepad button with no mapping item is still reported as consumed, so it is neither
		// sent raw nor handled elsewhere.
		if (mappingItem == null) {
			return true;
		}

		// Only down and up are mapped. Any other key action is swallowed without producing a
		// touch.
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				dispatchMapping(0, mappingItem);
				break;
			case KeyEvent.ACTION_UP:
				dispatchMapping(1, mappingItem);
				break;
		}

		return true;
	}


	public synchronized boolean handleMotionEvent(MotionEvent event) {
		if (mListener == null || mMappingItems.isEmpty()) {
			return false;
		}

		// Only events whose source equals exactly this value are mapped; anything else returns
		// false and is forwarded raw.
		if (event.getSource() != 0x01000010) {
			return false;
		}

		mMotionState.downTime = event.getDownTime();
		mMotionState.eventTime = event.getEventTime();

		// Axis pairs by index: 0 is X/Y, 1 is Z/RZ, 2 is the two triggers and 3 is the hat. The
		// index is also the keyCode that eventType 0 items and moveAxis refer to.
		GamepadState newState = new GamepadState();
		newState.axes[0].x = event.getAxisValue(MotionEvent.AXIS_X);
		newState.axes[0].y = event.getAxisValue(MotionEvent.AXIS_Y);

		newState.axes[1].x = event.getAxisValue(MotionEvent.AXIS_Z);
		newState.axes[1].y = event.getAxisValue(MotionEvent.AXIS_RZ);

		newState.axes[2].x = event.getAxisValue(MotionEvent.AXIS_LTRIGGER);
		newState.axes[2].y = event.getAxisValue(MotionEvent.AXIS_RTRIGGER);

		newState.axes[3].x = event.getAxisValue(MotionEvent.AXIS_HAT_X);
		newState.axes[3].y = event.getAxisValue(MotionEvent.AXIS_HAT_Y);

		int keyCode[] = new int[]{0, 1, 2, 3};
		boolean hasMotions = false;

		for (int i = 0; i < 4; i++) {
			// Only pairs that changed since the previous event are processed.
			if (mGamepadState.axes[i].x == newState.axes[i].x && mGamepadState.axes[i].y == newState.axes[i].y) {
				continue;
			}
			else {
				MappingItem mappingItem = null;
				for (MappingItem item : mMappingItems) {
					if (item.eventType == 0 && item.keyCode == keyCode[i]) { //AXIS EVENT
						mappingItem = item;
						break;
					}
				}

				if (mappingItem != null) {
					PointerState pointer = mMotionState.findPointerByMapId(mappingItem.mapId);
					// The first change of a mapped axis presses a pointer at the item's centre,
					// not at the offset position; later changes move it.
					if (pointer == null) {
						PointerState newPointer = new PointerState();
						newPointer.pointerId = mMotionState.findFreePointerId();
						if (-1 != newPointer.pointerId) {
							newPointer.mapId = mappingItem.mapId;
							newPointer.x = mappingItem.x;
							newPointer.y = mappingItem.y;
							if (mMotionState.pointers.size() == 0) {
								mMotionState.action = MotionEvent.ACTION_DOWN;
							} else {
								mMotionState.action = MotionEvent.ACTION_POINTER_DOWN + (newPointer.pointerId << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
							}
							mMotionState.addPointer(newPointer);
							MotionEvent touchEvent = buildMotionEvent(mMotionState);
							mListener.onTouchMotionEvent(touchEvent, mWidth, mHeight);
						}
					} else {
						// The position is the centre plus radius times the axis value. For
						// example, x=200, y=500, radius=100 and axis (0.5, -0.2) give pointer
						// (250, 480).
						pointer.x = (int) (mappingItem.x + mappingItem.radius * newState.axes[i].x);
						pointer.y = (int) (mappingItem.y + mappingItem.radius * newState.axes[i].y);
						// An axis at its rest value on both coordinates, or at 0 on both, releases
						// the pointer instead of moving it.
						if ((newState.axes[i].x == 0.003921628f && newState.axes[i].y == 0.003921628f) ||(newState.axes[i].x == 0 && newState.axes[i].y == 0)) {
							if (mMotionState.pointers.size() == 1) {
								mMotionState.action = MotionEvent.ACTION_UP;
							} else {
								int pointerIndex = mMotionState.indexOfPointer(pointer.pointerId);
								if (pointerIndex == -1) {
									continue;
								}

								// POINTER_UP carries the pointer's index in the built event, as
								// computed by indexOfPointer, in the action's index bits.
								mMotionState.action = MotionEvent.ACTION_POINTER_UP + (pointerIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
							}
							// The event is built before removePointer, so the up event still
							// contains the lifting pointer.
							MotionEvent touchEvent = buildMotionEvent(mMotionState);
							mListener.onTouchMotionEvent(touchEvent, mWidth, mHeight);
							mMotionState.removePointer(pointer.pointerId);
						} else { //MOTION EVENT
							mMotionState.action = MotionEvent.ACTION_MOVE;
							hasMotions = true;
						}
					}
				} else {
					// When no axis item owns this axis, any pressed key item whose moveAxis names
					// it is dragged by the axis instead.
					for (MappingItem item : mMappingItems) {
						if (item.eventType == 2 && item.moveAxis == keyCode[i]) {
							PointerState pointerState = mMotionState.findPointerByMapId(item.mapId);
							if (pointerState != null) {
								mMotionState.action = MotionEvent.ACTION_MOVE;
								pointerState.x = (int) (item.x + item.radius * newState.axes[i].x);
								pointerState.y = (int) (item.y + item.radius * newState.axes[i].y);
								hasMotions = true;
							}
						}
					}
				}
			}
		}

		// Moves from all four axis pairs are merged into a single ACTION_MOVE carrying every
		// current pointer.
		if (hasMotions) {
			MotionEvent touchEvent = buildMotionEvent(mMotionState);
			mListener.onTouchMotionEvent(touchEvent, mWidth, mHeight);
		}

		dispatchAxisChanges(newState);

		// Saved only after all dispatching, so dispatchAxisChanges still compares against the old
		// hat values.
		mGamepadState.copyFrom(newState);
		return  true;
	}

	/**
	 * Turns hat changes into eventType 1 items, keyed 0 and 1 for Y and 2 and 3 for X. A value of
	 * 1 presses the higher key and any other non-zero value presses the lower key. Returning to 0
	 * releases the higher key if the previous value was 1, otherwise the lower key. For example,
	 * hat X going 0 to -1 presses keyCode 2, and -1 to 0 releases keyCode 2.
	 */
	private synchronized void dispatchAxisChanges(GamepadState newState) {
		if (mGamepadState.axes[3].x != newState.axes[3].x)  {
			int option;
			int eventType;
			if (newState.axes[3].x == 0) {
				if (mGamepadState.axes[3].x != 1) {
					option = 1;
					eventType = 2;
				} else {
					option = 1;
					eventType = 3;
				}
			} else if (newState.axes[3].x == 1) {
				option = 0;
				eventType = 3;
			} else {
				option = 0;
				eventType = 2;
			}
			MappingItem mappingItem = null;
			for (MappingItem item : mMappingItems) {
				if (item.eventType == 1 && item.keyCode == eventType) {
					mappingItem = item;
					break;
				}
			}

			if (mappingItem != null) {
				dispatchMapping(option, mappingItem);
			}
		}

		if (mGamepadState.axes[3].y != newState.axes[3].y) {
			int option;
			int eventType;
			if (newState.axes[3].y == 0) {
				if (mGamepadState.axes[3].y != 1) {
					option = 1;
					eventType = 0;
				} else {
					option = 1;
					eventType = 1;
				}
			} else if (newState.axes[3].y == 1) {
				option = 0;
				eventType = 1;
			} else {
				option = 0;
				eventType = 0;
			}

			MappingItem mappingItem = null;
			for (MappingItem item : mMappingItems) {
				if (item.eventType == 1 && item.keyCode == eventType) {
					mappingItem = item;
					break;
				}
			}

			if (mappingItem != null) {
				dispatchMapping(option, mappingItem);
			}
		}

	}

	/**
	 * Action 0 presses and 1 releases the item's pointer. A press for an already-pressed item, a
	 * release for an unpressed one, or a press when all 8 slots are taken is ignored.
	 */
	private void dispatchMapping(int action, MappingItem mappingItem) {
		if (mappingItem == null) {
			return;
		}
		if (action == 0) {
			PointerState pointer = mMotionState.findPointerByMapId(mappingItem.mapId);
			if (pointer == null) {
				PointerState newPointer = new PointerState();
				newPointer.pointerId = mMotionState.findFreePointerId();
				if (-1 != newPointer.pointerId) {
					newPointer.mapId = mappingItem.mapId;
					newPointer.x = mappingItem.x;
					newPointer.y = mappingItem.y;
					if (mMotionState.pointers.size() == 0) {
						mMotionState.action = MotionEvent.ACTION_DOWN;
					} else {
						// The new pointer's id is shifted into the action's index bits, and the
						// pointer is added before building, so the event includes it.
						mMotionState.action = MotionEvent.ACTION_POINTER_DOWN + (newPointer.pointerId << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
					}
					mMotionState.addPointer(newPointer);
					MotionEvent touchEvent = buildMotionEvent(mMotionState);
					mListener.onTouchMotionEvent(touchEvent, mWidth, mHeight);
				}
			}
		} else if (action == 1) {
			PointerState pointer = mMotionState.findPointerByMapId(mappingItem.mapId);
			if (pointer != null) {
				if (mMotionState.pointers.size() == 1) {
					mMotionState.action = MotionEvent.ACTION_UP;
				} else {
					int pointerIndex = mMotionState.indexOfPointer(pointer.pointerId);
					if (pointerIndex == -1) {
						return;
					}
					mMotionState.action = MotionEvent.ACTION_POINTER_UP + (pointerIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
				}
				MotionEvent touchEvent = buildMotionEvent(mMotionState);
				mListener.onTouchMotionEvent(touchEvent, mWidth, mHeight);
				mMotionState.removePointer(pointer.pointerId);
			}
		}
	}

	/**
	 * Lays pointers out in ascending id order by walking the mask bits 0 to 7, the same order
	 * indexOfPointer counts in. It returns null when the mask and the map disagree.
	 */
	private MotionEvent buildMotionEvent(MotionState motionState) {
		if (motionState == null) {
			return null;
		}

		int pointerCount = motionState.pointers.size();
		MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[pointerCount];
		MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[pointerCount];
		int temp = 0;
		for (int i = 0; (temp < pointerCount) && (i < 8); ++i) {
			if (1 == ((motionState.pointerMask >> i) & 0x1)) {
				PointerState pointer = motionState.pointers.get(i);
				if (pointer != null) {
					pointerProperties[temp] = new MotionEvent.PointerProperties();
					pointerProperties[temp].id = pointer.pointerId;
					pointerProperties[temp].toolType = 1;
					pointerCoords[temp] = new MotionEvent.PointerCoords();
					pointerCoords[temp].x = pointer.x;
					pointerCoords[temp].y = pointer.y;
					++temp;
				}
			}
		}

		if (temp != pointerCount) {
			Log.e("GamepadMapping", "convertToMotionEvent failed! wrong format data");
			return null;
		}

		// Both down time and event time are the current uptime, not the times of the gamepad
		// event.
		long uptimeMillis = SystemClock.uptimeMillis();
		return MotionEvent.obtain(
				uptimeMillis,
				uptimeMillis,
				motionState.action,
				pointerCount,
				pointerProperties,
				pointerCoords,
				0,
				0,
				1.0f,
				1.0f,
				0,
				0,
				InputDevice.SOURCE_TOUCHSCREEN,
				0);
	}


	/**
	 * Replaces the item list under the lock. Null or empty content leaves the list as load cleared
	 * it. An item is dropped when mapId, eventType, keyCode, x or y is missing; moveAxis and
	 * radius default to -1.
	 */
	private synchronized void parseMapping(String content) {
		if (content != null && content.length() > 0) {
			mMappingItems.clear();
			try {
				JSONObject jsonObject = new JSONObject(content);
				mWidth = jsonObject.optInt("width", 1280);
				mHeight = jsonObject.optInt("height", 720);
				JSONArray jsonArray = jsonObject.optJSONArray("mapping");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
						if (jsonItem == null) {
							continue;
						}
						MappingItem item = new MappingItem();
						item.mapId = jsonItem.optInt("mapId", -1);
						item.desc = jsonItem.optString("desc");
						item.eventType = jsonItem.optInt("eventType", -1);
						item.keyCode = jsonItem.optInt("keyCode", -1);
						item.x = jsonItem.optInt("x", -1);
						item.y = jsonItem.optInt("y", -1);
						item.moveAxis = jsonItem.optInt("moveAxis", -1);
						item.radius = jsonItem.optInt("radius", -1);
						if (item.mapId == -1 || item.eventType == -1 || item.keyCode == -1 || item.x == -1 || item.y == -1) {
							continue;
						}

						mMappingItems.add(item);
					}
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
			Log.i("GamepadMapping", "gamepad mapping items:");
			for (MappingItem item : mMappingItems) {
				Log.i("GamepadMapping" ,item.toString());
			}
		}
	}

	/**
	 * Reads mapping.<name>.json from an app-named folder on external storage. It returns null when
	 * the file is absent or reading fails, and the finally block closes the stream on every path.
	 */
	private String readMappingFile(final Context context, final String mappingName) {
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		String jsonPath = sdcardPath + "/qcom/" + context.getPackageName() + "/mapping." + mappingName + ".json";
		File jsonFile = new File(jsonPath);
		FileInputStream fis = null;
		try {
			if (!jsonFile.exists()) {
				return null;
			}
			fis = new FileInputStream(jsonFile);
			int len = (int) jsonFile.length();
			byte[] data = new byte[len];
			int pos = 0;
			while (pos < len) {
				pos = fis.read(data, pos, len - pos);
			}
			return new String(data, "UTF-8");
		} catch (Exception e) {
			Log.e("GamepadMapping", e.toString());
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * One active synthetic finger: mapId links it to its MappingItem, pointerId is its slot from 0
	 * to 7, and x and y are in layout coordinates.
	 */
	private static class PointerState {
		private int mapId;
		private int pointerId;
		private float x;
		private float y;

		@Override
		public String toString() {
			return "(" +
					 "mapId= " + mapId +
					 ", pointerId = " + pointerId +
					 ", x = " + x +
					 ", y = " + y +
					")";
		}
	}

	private static class MotionState {
		private long							downTime;
		private long							eventTime;
		private int								action = -1;
		/**
		 * Bit i is set exactly when pointers holds key i; addPointer and removePointer update both
		 * together.
		 */
		private int 							pointerMask = 0;
		private Map<Integer, PointerState> 		pointers = new HashMap<>();

		/**
		 * Returns the lowest clear bit, so ids are reused as soon as they are freed, or -1 when
		 * all 8 are in use.
		 */
		private int findFreePointerId() {
			for (int i = 0; i < 8; i++) {
				if ((pointerMask >> i & 1) == 0) {
					return i;
				}
			}
			return -1;
		}

		private PointerState findPointerByMapId(int mapId) {

			Iterator<PointerState> itr = pointers.values().iterator();
			while (itr.hasNext()) {
				PointerState item = itr.next();
				if (item.mapId == mapId) {
					return item;
				}
			}

			return null;
		}

		private void addPointer(PointerState pointer) {
			pointers.put(pointer.pointerId, pointer);
			pointerMask |= (1 << pointer.pointerId);
		}

		/**
		 * Returns the position the pointer will have in the next built event. For example, with
		 * ids 0, 2 and 5 active, id 5 has index 2.
		 */
		private int indexOfPointer(int pointerId) {
			int count = 0;
			for (int i = 0; (count < pointers.size()) && (i < 8); ++i) {
				if (1 == ((pointerMask >> i) & 0x1)) {
					PointerState pointer = pointers.get(i);
					if (pointer != null) {
						if (pointer.pointerId == pointerId) {
							return count;
						}
						++count;
					}
				}
			}

			return -1;
		}

		private void removePointer(int pointerId) {
			pointers.remove(pointerId);
			pointerMask &= ~(1 << pointerId);
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("mJSMotionEvent: size = ")
					.append(pointers.size())
					.append(", action = ")
					.append(action)
					.append(", pointerMask = ")
					.append(pointerMask)
					.append(", pointers = ")
					.append("{");
			Iterator<PointerState> pointerStateIterator = pointers.values().iterator();
			while (pointerStateIterator.hasNext()) {
				PointerState pointerState = pointerStateIterator.next();
				builder.append("(").append(pointerState.x).append(", ").append(pointerState.y).append("), ");
			}
			builder.append(")");
			return builder.toString();
		}
	}

	/**
	 * One axis pair from the controller.
	 */
	private static class AxisValue {
		private float x;
		private float y;
	}

	private static class GamepadState {
		private AxisValue[] axes = new AxisValue[4];

		public GamepadState() {
			for (int i = 0; i < 4; i++) {
				axes[i] = new AxisValue();
			}
		}

		/**
		 * Rest baseline: both sticks at the same small value that handleMotionEvent also treats as
		 * released, and triggers and hat at 0.
		 */
		private void reset() {
			axes[0].x = 0.003921628f;
			axes[0].y = 0.003921628f;

			axes[1].x = 0.003921628f;
			axes[1].y = 0.003921628f;

			axes[2].x = 0;
			axes[2].y = 0;

			axes[3].x = 0;
			axes[3].y = 0;
		}

		private void copyFrom(final GamepadState src) {
			if (src == null) {
				return;
			}

			for (int i = 0; i < 4; i++) {
				axes[i].x = src.axes[i].x;
				axes[i].y = src.axes[i].y;
			}
		}

	}

	/**
	 * One layout entry. eventType selects who reads it: 0 is read by stick axes, 1 by hat
	 * directions, and 2 by gamepad buttons, whose moveAxis lets a stick drag the pressed pointer.
	 * radius scales axis values into coordinate offsets.
	 */
	private static class MappingItem {
		private int mapId;
		private String desc;
		private int eventType;
		private int keyCode;
		private int x = -1;
		private int y = -1;
		private int moveAxis = -1;
		private int radius;
		@Override
		public String toString() {
			return "(" +
					"mapId= " + mapId +
					", desc = " + desc +
					", eventType = " + eventType +
					", keyCode = " + keyCode +
					", x = " + x +
					", y = " + y +
					", moveAxis = " + moveAxis +
					", radius = " + radius +
					")";
		}
	}
}
