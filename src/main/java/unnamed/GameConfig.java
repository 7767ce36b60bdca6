/*
 * Holds the program's shared, mutable static settings and data: the resource path prefix, music
 * file names and their ids, screen size, menu labels, help texts, sprite and frame rectangle
 * tables, and progress arrays that start with only the first entry set. Other classes read and
 * write these fields directly, so a value changed in one place is seen everywhere. The help
 * strings are declared empty and then filled by the static initializer.
 */
package unnamed;

public final class GameConfig {

    // Debug mode flag
    public static boolean debugMode = false;


    /**
     * Paths are built by direct concatenation onto this prefix (for example, prefix + "g/gj.dat"
     * in IntroScreen), so it must keep its trailing slash.
     */
    public static String resourcePrefix = "/nokia_n97/";

    // Index 15 is intentionally left empty
    public static String[] musicFiles = {
        "0.mid", "1.mid", "2.mid", "3.mid", "4.mid", "5.mid", "6.mid", "7.mid",
        "boss0.mid", "boss1.mid", "end.mid", "missioncomplete.mid", "missionstart.mid",
        "op.mid", "story.mid", "", "laugh0.wav", "laugh1.wav", "laugh2.wav", "laugh3.wav",
        "light.mid", "die.mid"
    };
    /**
     * Runs parallel to musicFiles: 22 entries, each equal to its own index. IntroScreen plays
     * musicIds[15], which lines up with the empty file name at index 15.
     */
    public static int[]    musicIds   = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
    /**
     * Paragraphs in this text are separated by blank lines, written as "\n\n".
     */
    public static String   featureText  = "\u89d2\u8272\u7279\u6280\n\n\u53d6\u5f97\u5149\u660e\u9053\u5177\u4e4b\u540e\u4e00\u6bb5\u65f6\u95f4\u5185\uff0c\u73a9\u5bb6\u89d2\u8272\u5c06\u5904\u4e8e\u65e0\u654c\u72b6\u6001\uff0c\u5e76\u53d1\u6325\u7279\u6280\u3002\n\n\u559c\u7f8a\u7f8a\n\u5728\u4e8c\u6b21\u8df3\u8dc3\u4e2d\u518d\u6b21\u89e6\u6478\u786e\u8ba4\u952e\uff0c\u53ef\u4ee5\u8fdb\u884c\u4e09\u6b21\u8df3\u8dc3\u3002\n\n\u7f8e\u7f8a\u7f8a\n\u8df3\u8dc3\u7684\u9ad8\u5ea6\u53d8\u4e3a\u901a\u5e38\u7684\u4e24\u500d\u3002\n\n\u61d2\u7f8a\u7f8a\n\u81ea\u52a8\u5438\u6536\u9644\u8fd1\u7684\u9053\u5177\u3002\n\n\u6f47\u6d12\u54e5\n\u753b\u5708\u5708\u8bc5\u5492\u9644\u8fd1\u7684\u654c\u4eba\u3002";
    /**
     * Screen size in pixels. Callers derive layout from it: IntroScreen centres on (360 >> 1, 640
     * >> 1) = (180, 320), and MovingPoint steps by 360 >> 7 = 2.
     */
    public static int screenWidth = 360;
    public static int screenHeight = 640;

    public static String placeholderText = "";

    // Menu item arrays for different menu types
    public static String[] mainMenuItems  = {
        "进入游戏",
        "QQ游戏中心",
        "排行榜",
        "设 置",
        "帮 助",
        "关 于",
        "退 出"
    };
    /**
     * The pause menu below repeats two of these labels, "音乐" and "振动".
     */
    public static String[] optionMenuItems  = {"音乐", "振动", "重置游戏"};
    public static String[] pauseMenuItems  = {"回到游戏", "重新挑战", "音乐", "振动", "帮 助", "主菜单"};

    /**
     * This field and the next two start as "". Static initializers run in textual order, so the
     * block below replaces these values.
     */
    public static String   controlsHelp = "";

    public static String jumpHelp = "";

    public static String helpText = "";

    static {
        // The texts are assigned here rather than inline. They are set before any other code can
        // read the class.
        controlsHelp = "按住左、右虚拟键，或左上、右上虚拟键可以在跳跃中左右移动。";
        jumpHelp = "跳跃接近最高点时，按住左上、右上虚拟键，或者选择键，可以往左右中三个方向进行二次跳跃，达到更高的高度。\n帮助界面中还有更丰富的技巧说明哦！";
        helpText = "本游戏以《喜羊羊与灰太狼之古古怪界大作战》为故事原型。\n\n-操作说明-\n\n此游戏只支持竖版。\n按住左右虚拟键在跳跃中左右移动。跳跃接近最高点时，按住左上、右上虚拟键，或者选择键，可以往左右中三个方向进行二次跳跃，达到更高的高度。\n\n-攻击-\n\n跳跃中蜷成一团时，可以撞飞敌人。\n\n-受伤-\n\n没有蜷成一团时碰到敌人就会受伤,并损失勋章。\n\n-勋章-\n\n一口气吃的勋章越多，得分奖励越高。获得的勋章数超过50枚即奖励一次生命，每一关都拿到50枚以上的勋章，才能挑战最终关卡。\n\n-四种踏板-\n\n一般踏板/踩过后会消失的踏板/底部带刺的踏板/弹性更大的弹簧踏板\n\n-两种花环-\n\n穿过后极速上升的花环/通过后有得分奖励的花环";
    }

    /**
     * Eight rows of four values each.
     */
    public static short[][] uiRects = {{0, 0, 32, 53}, {184, 0, 32, 53}, {0, 54, 32, 21}, {184, 54, 32, 21}, {33, 0, 150, 53}, {33, 54, 150, 21}, {217, 0, 32, 75}, {250, 0, 32, 75}};
    public static short[][] spriteSizes = {{68, 43}, {68, 26}, {68, 26}, {68, 26}, {99, 30}, {104, 28}, {45, 60}, {31, 30}, {43, 115}, {41, 41}, {61, 57}, {61, 52}, {42, 39}, {87, 56}, {39, 78}, {47, 55}, {44, 71}, {88, 60}, {41, 36}};
    public static byte[] frameOffsetsA = {0, 26, 51};
    public static byte[] frameOffsetsB = {0, 78};
    public static byte[] frameOffsetsC = {0, 17, 37, 67};
    public static short[] frameStarts = {0, 59, 90, 111, 143, 202};
    /**
     * Four groups of 18 rows each; every row has four values.
     */
    public static short[][][] frameRects = {{{0, 0, 42, 54}, {42, 0, 43, 53}, {87, 0, 40, 49}, {0, 54, 48, 43}, {50, 53, 51, 56}, {102, 49, 42, 41}, {0, 97, 46, 49}, {58, 109, 44, 41}, {102, 90, 42, 43}, {246, 0, 42, 54}, {203, 0, 43, 53}, {161, 0, 40, 49}, {240, 54, 48, 43}, {187, 53, 51, 56}, {144, 49, 42, 41}, {242, 97, 46, 51}, {186, 109, 44, 41}, {144, 90, 42, 44}}, {{0, 0, 41, 53}, {42, 0, 42, 54}, {84, 0, 41, 51}, {0, 55, 46, 43}, {47, 55, 40, 53}, {89, 54, 41, 39}, {0, 99, 46, 53}, {47, 109, 43, 40}, {90, 94, 41, 43}, {221, 0, 43, 53}, {178, 0, 42, 54}, {137, 0, 41, 51}, {216, 55, 46, 43}, {175, 55, 40, 53}, {132, 54, 41, 39}, {216, 99, 46, 53}, {172, 109, 43, 40}, {131, 94, 41, 43}}, {{0, 0, 41, 51}, {42, 0, 40, 51}, {84, 0, 39, 51}, {0, 52, 45, 40}, {46, 52, 50, 46}, {97, 52, 41, 40}, {0, 92, 46, 55}, {46, 99, 43, 40}, {89, 93, 42, 43}, {235, 0, 41, 51}, {194, 0, 40, 51}, {153, 0, 39, 51}, {231, 52, 45, 40}, {180, 52, 50, 46}, {138, 52, 41, 40}, {230, 92, 46, 54}, {187, 99, 43, 40}, {145, 93, 42, 43}}, {{0, 0, 52, 63}, {53, 0, 54, 65}, {108, 0, 54, 63}, {0, 63, 47, 54}, {57, 65, 52, 56}, {110, 63, 53, 54}, {0, 117, 56, 56}, {58, 123, 54, 53}, {115, 119, 53, 54}, {284, 0, 52, 63}, {229, 0, 54, 65}, {174, 0, 54, 63}, {289, 63, 52, 54}, {227, 65, 52, 56}, {173, 63, 53, 54}, {280, 117, 56, 56}, {224, 123, 54, 53}, {168, 119, 53, 54}}};
    /**
     * Only the first of the 16 stages starts open.
     */
    public static byte[] stageStatus = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * One score per stage, 16 entries, indexed the same way as stageStatus.
     */
    public static int[] bestScores = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Stored as a one-element array, so the value is changed by writing element 0 through the
     * shared reference. The same holds for vibrationSetting, bufferI and bufferJ.
     */
    public static byte[] medalRewardShown = {0};
    /**
     * Four entries, and only the first starts as 1, following the same pattern as stageStatus.
     */
    public static byte[] unlockedCharacters = {1, 0, 0, 0};
    public static byte[] tutorialsSeen = {0, 0, 0, 0, 0};
    /**
     * Starts at zero.
     */
    public static int cursorOffsetY = 0;
    public static byte[] vibrationSetting = {0};
    public static byte[] bufferI = {0, 0};
    public static byte[] bufferJ = {0};
    /**
     * Starts false.
     */
    public static boolean soundEnabled = false;
    public static String contactNumber = "00000000000";
}
