package unnamed;

/*
 * 键盘状态类
 * 按键状态：0 未按，1 刚按下，2 按住，3 连点按下，4 连点按住，-1 刚松开
 */

 public final class KeyState {


    public static long lastEventTime = 0;

	public static int frameCount;
    public static int lastKey = -1;
    /**
     * Indexed by the logical key 0..13 chosen in the keyCode switches. pendingStates holds a state
     * to apply on the next tick.
     */
    public static byte[] keyStates = new byte[14];
    public static byte[] pendingStates = new byte[14];


    private static int minInterval = 0;

    // 当按键按下时触发的函数
public static void keyPressed(int keyCode) {
	//确定按键时间
	// Presses closer together than minInterval ms are dropped. With minInterval 0, none are.
	if (System.currentTimeMillis() - lastEventTime < minInterval) {
		return;
	}

	// 重置上次事件时间为当前时间，准备处理新的按键事件
	lastEventTime = System.currentTimeMillis();

	int currentKey; // 当前按下的键

	//这里的键态值是模拟器键盘映射值
	switch (keyCode) {
		case -1:
		case 54: //数字键 6
		case 104: //键盘键 H
			currentKey = 3;
			break;

		case -2:
		case 52: //数字键 4
		case 102: //键盘键 F
			currentKey = 2;
			break;

		case -3:
		case 50: //数字键 2
		case 116: //键盘键 T
			currentKey = 0;
			break;

		case -4:
		case 56: //数字键 8
		case 98: //键盘键 B
			currentKey = 1;
			break;

		case -5:
		case 53: //数字键 5
		case 103: //键盘键 G
			currentKey = 4;
			break;

		case -6:
			currentKey = 6;
			break;

		case -7:
			currentKey = 5;
			break;

		case 55: //数字键 7
		case 118: //键盘键 V
			currentKey = 10;
			break;

		case 49: //数字键 1
		case 114: //键盘键 R
			currentKey = 8;
			break;

		case 51: //数字键 3
		case 121: //键盘键 Y
			currentKey = 9;
			break;

		case 110: //键盘键 N
		case 57: //数字键 9
			currentKey = 11;
			break;

		case 109: //键盘键 M
		case 48: //数字键 0
			currentKey = 7;
			break;

		case 106: //键盘键 J
		case 35: //数字键 #
			currentKey = 13;
			break;

		case 117: //键盘键 U
		case 42: //数字键 *
			currentKey = 12;
			break;
			
		default:
			currentKey = -1;
	}

    // 连点：同一键在上次按下后的同一帧内再次按下
    if ((currentKey > -1) && (lastKey == currentKey) && frameCount < 1) {
		//设置按钮状态
        keyStates[currentKey] = 3;
    } 
    else if (currentKey > -1) {
        frameCount = 0; // 重置帧计数
        lastKey = currentKey; // 更新上次按键

        // 设置当前按键状态为「按下中」
        keyStates[currentKey] = 1;

        // 清除 pendingState，表示无新状态待处理
        pendingStates[currentKey] = 0;
    }
}

	//任意一个单键被松开时触发的函数
public static void keyReleased(int keyCode) {
	int currentKey;

	//这里的键态值是模拟器键盘映射值
	switch (keyCode) {
		case -1:
		case 54: //数字键 6
		case 104: //键盘键 H
			currentKey = 3;
			break;

		case -2:
		case 52: //数字键 4
		case 102: //键盘键 F
			currentKey = 2;
			break;

		case -3:
		case 50: //数字键 2
		case 116: //键盘键 T
			currentKey = 0;
			break;

		case -4:
		case 56: //数字键 8
		case 98: //键盘键 B
			currentKey = 1;
			break;

		case -5:
		case 53: //数字键 5
		case 103: //键盘键 G
			currentKey = 4;
			break;

		case -6:
			currentKey = 6;
			break;

		case -7:
			currentKey = 5;
			break;

		case 55: //数字键 7
		case 118: //键盘键 V
			currentKey = 10;
			break;

		case 49: //数字键 1
		case 114: //键盘键 R
			currentKey = 8;
			break;

		case 51: //数字键 3
		case 121: //键盘键 Y
			currentKey = 9;
			break;

		case 110: //键盘键 N
		case 57: //数字键 9
			currentKey = 11;
			break;

		case 109: //键盘键 M
		case 48: //数字键 0
			currentKey = 7;
			break;

		case 106: //键盘键 J
		case 35: //数字键 #
			currentKey = 13;
			break;

		case 117: //键盘键 U
		case 42: //数字键 *
			currentKey = 12;
			break;
			
		default:
			currentKey = -1;
	}

    // 按键松开处理
    if (currentKey > -1) {
        // A release arriving while the key is still in state 1 keeps state 1 for one tick so the
        // press is not missed. The next tick applies -1.
        if (keyStates[currentKey] == 1) {
			// 设置「等待释放」状态
            pendingStates[currentKey] = -1; 
        } else {
            keyStates[currentKey] = -1;  // 设置「释放」状态
            pendingStates[currentKey] = 0;  // 清除 pendingState
        }
    }
}
	// 更新所有按键状态（每帧调用）
public static void tick() {
	// 增加帧计数，用于判断连点
	frameCount++; 

	// 遍历所有按键
	for (int i = 0; i <= 13; i++) {
		// 检查当前按键是否有等待状态
		if (pendingStates[i] == 0) {
			// 根据当前按键状态进行状态转换
			switch (keyStates[i]) {
				case -1:  // 按键已释放
					keyStates[i] = 0;  // 转为「未按」状态
					break;

				case 1:  // 按键按下
					keyStates[i] = 2;  // 转为「连续按住」
					break;

				case 3:  // 快速重复按键
					keyStates[i] = 4;  // 转为「快速重复」
					break;
			}
		} else {
			// 将 pending 状态设置为当前状态，并清除 pending 状态
			keyStates[i] = pendingStates[i];
			// Clearing here applies the pending value exactly once. The following tick ages it
			// like any other state.
			pendingStates[i] = 0;
		}
	}
}

/**
 * Clears key and repeat tracking only. lastEventTime is kept, so the minInterval gap still applies
 * after reset.
 */
public static void reset() {
	frameCount = 0;
	lastKey = -1;
	for (int i = 0; i < keyStates.length; i++) {
		keyStates[i] = 0;
		pendingStates[i] = 0;
	}
}
}
