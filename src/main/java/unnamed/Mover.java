/*
 * Moves an object in fixed-point coordinates toward a target at a set speed per tick, finding its
 * direction through the quarter-degree sin and tan tables, and runs a small state machine for
 * subclasses. updateScreen is the per-tick entry: it applies any pending nextState through
 * onStateChanged, calls onTick, then converts the position to screen coordinates. moveTo and
 * setSpeed recompute stepX/stepY through computeStep, which advance then applies. setPosition
 * places the object on its target, so advance reports arrival at once. Static helpers read or
 * change GameState for player contact.
 */
package unnamed;

public class Mover {
    // sin of 0..90 degrees in quarter-degree steps, scaled by 1024
    public static final int[] sinTable = new int[]{0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 49, 53, 58, 62, 66, 71, 75, 80, 84, 89, 93, 98, 102, 107, 111, 115, 120, 124, 129, 133, 138, 142, 146, 151, 155, 160, 164, 169, 173, 177, 182, 186, 191, 195, 199, 204, 208, 212, 217, 221, 225, 230, 234, 239, 243, 247, 252, 256, 260, 265, 269, 273, 277, 282, 286, 290, 295, 299, 303, 307, 312, 316, 320, 324, 329, 333, 337, 341, 346, 350, 354, 358, 362, 366, 371, 375, 379, 383, 387, 391, 395, 400, 404, 408, 412, 416, 420, 424, 428, 432, 436, 440, 444, 448, 452, 456, 460, 464, 468, 472, 476, 480, 484, 488, 492, 496, 500, 504, 508, 511, 515, 519, 523, 527, 531, 535, 538, 542, 546, 550, 553, 557, 561, 565, 568, 572, 576, 579, 583, 587, 590, 594, 598, 601, 605, 609, 612, 616, 619, 623, 626, 630, 633, 637, 640, 644, 647, 651, 654, 658, 661, 665, 668, 671, 675, 678, 681, 685, 688, 691, 695, 698, 701, 704, 708, 711, 714, 717, 720, 724, 727, 730, 733, 736, 739, 742, 745, 748, 751, 754, 757, 760, 763, 766, 769, 772, 775, 778, 781, 784, 787, 790, 792, 795, 798, 801, 804, 806, 809, 812, 815, 817, 820, 823, 825, 828, 831, 833, 836, 838, 841, 843, 846, 848, 851, 853, 856, 858, 861, 863, 866, 868, 870, 873, 875, 877, 880, 882, 884, 886, 889, 891, 893, 895, 897, 899, 902, 904, 906, 908, 910, 912, 914, 916, 918, 920, 922, 924, 926, 928, 929, 931, 933, 935, 937, 939, 940, 942, 944, 946, 947, 949, 951, 952, 954, 955, 957, 959, 960, 962, 963, 965, 966, 968, 969, 971, 972, 973, 975, 976, 977, 979, 980, 981, 983, 984, 985, 986, 987, 989, 990, 991, 992, 993, 994, 995, 996, 997, 998, 999, 1000, 1001, 1002, 1003, 1004, 1005, 1006, 1006, 1007, 1008, 1009, 1009, 1010, 1011, 1012, 1012, 1013, 1014, 1014, 1015, 1015, 1016, 1016, 1017, 1017, 1018, 1018, 1019, 1019, 1020, 1020, 1020, 1021, 1021, 1021, 1022, 1022, 1022, 1022, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1024};
    // tan of 0..89.75 degrees in quarter-degree steps, scaled by 1024
    public static final int[] tanTable = new int[]{0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 49, 53, 58, 62, 67, 71, 76, 80, 85, 89, 94, 98, 103, 107, 112, 116, 121, 125, 130, 134, 139, 143, 148, 153, 157, 162, 166, 171, 175, 180, 185, 189, 194, 199, 203, 208, 212, 217, 222, 227, 231, 236, 241, 245, 250, 255, 260, 264, 269, 274, 279, 283, 288, 293, 298, 303, 308, 313, 317, 322, 327, 332, 337, 342, 347, 352, 357, 362, 367, 372, 377, 382, 387, 393, 398, 403, 408, 413, 418, 424, 429, 434, 439, 445, 450, 455, 461, 466, 472, 477, 482, 488, 493, 499, 504, 510, 516, 521, 527, 533, 538, 544, 550, 555, 561, 567, 573, 579, 585, 591, 597, 603, 609, 615, 621, 627, 633, 639, 646, 652, 658, 664, 671, 677, 684, 690, 697, 703, 710, 717, 723, 730, 737, 743, 750, 757, 764, 771, 778, 785, 792, 800, 807, 814, 821, 829, 836, 844, 851, 859, 866, 874, 882, 890, 898, 905, 913, 922, 930, 938, 946, 954, 963, 971, 980, 988, 997, 1006, 1015, 1023, 1032, 1042, 1051, 1060, 1069, 1079, 1088, 1098, 1107, 1117, 1127, 1137, 1147, 1157, 1167, 1177, 1188, 1198, 1209, 1220, 1231, 1242, 1253, 1264, 1275, 1287, 1298, 1310, 1322, 1334, 1346, 1358, 1371, 1383, 1396, 1409, 1422, 1435, 1448, 1462, 1476, 1489, 1503, 1518, 1532, 1547, 1561, 1576, 1591, 1607, 1622, 1638, 1654, 1671, 1687, 1704, 1721, 1738, 1755, 1773, 1791, 1809, 1828, 1847, 1866, 1885, 1905, 1925, 1946, 1967, 1988, 2009, 2031, 2053, 2076, 2099, 2122, 2146, 2171, 2195, 2221, 2246, 2273, 2299, 2327, 2355, 2383, 2412, 2441, 2472, 2502, 2534, 2566, 2599, 2633, 2667, 2702, 2738, 2775, 2813, 2852, 2891, 2932, 2973, 3016, 3060, 3105, 3151, 3198, 3247, 3297, 3349, 3402, 3456, 3513, 3571, 3630, 3692, 3755, 3821, 3889, 3959, 4032, 4107, 4184, 4265, 4348, 4435, 4525, 4618, 4716, 4817, 4923, 5033, 5147, 5268, 5393, 5525, 5662, 5807, 5959, 6119, 6287, 6465, 6653, 6851, 7062, 7286, 7524, 7778, 8049, 8339, 8651, 8987, 9350, 9742, 10169, 10634, 11144, 11704, 12323, 13011, 13779, 14643, 15623, 16742, 18033, 19539, 21318, 23453, 26062, 29323, 33515, 39104, 46929, 58664, 78223, 117338, 234681};
    /**
     * curX/curY and targetX/targetY carry 10 fractional bits, so 1024 is one unit.
     */
    public int curX;
    public int curY;
    public int targetX;
    public int targetY;
    /**
     * Fixed-point distance per tick; 1024 moves one unit per tick along the direction of travel.
     */
    public int speed;
    public int stepX;
    public int stepY;
    public short screenX;
    public short screenY;
    public short drawX;
    public short drawY;
    public byte state;
    public byte nextState;
    public short stateTicks;

    public Mover() {
        // 100 is the starting state; because state equals nextState, no onStateChanged runs until
        // a subclass sets another nextState.
        this.nextState = 100;
        this.state = 100;
        this.setPosition(-200, -200);
        this.setSpeed(1024);
        this.stateTicks = 0;
    }

    // angles use 1440 units per full turn
    public static int sin(int angle) {
        // Folds any angle into 0..1439 and then mirrors it into the table's first quadrant.
        // Example: -100 becomes 1340, which takes the last branch and returns -sinTable[100].
        while(angle < 0) {
            angle += 1440;
        }

        while(angle >= 1440) {
            angle -= 1440;
        }

        if (angle <= 360) {
            return sinTable[angle];
        } else if (angle <= 720) {
            return sinTable[720 - angle];
        } else {
            return angle <= 1080 ? -sinTable[angle - 720] : -sinTable[1440 - angle];
        }
    }

    /**
     * A quarter turn is 360 units, so cos(a) equals sin(360 - a).
     */
    public final int cos(int angle) {
        return sin(360 - angle);
    }

    // angle of the vector (dx, dy), found by binary search in tanTable
    public static int angleOf(int dy, int dx) {
        // Takes dy first. A vertical vector gives 360 when dy is positive and 1080 when it is
        // negative, and a zero vector gives 0.
        if (dx == 0) {
            if (dy == 0) {
                return 0;
            } else {
                return dy > 0 ? 360 : 1080;
            }
        } else {
            int absDx = dx;
            int absDy = dy;
            if (dx < 0) {
                absDx = -dx;
            }

            if (dy < 0) {
                absDy = -dy;
            }

            // Ratio is tan scaled by 1024; |dy| must stay below 2^21 for the shift to fit in an
            // int.
            int ratio = (absDy << 10) / absDx;
            int result = 0;
            // Ratios at or above the last table entry clamp to 359, and a ratio of 0 gives 0.
            if (ratio < tanTable[359]) {
                if (ratio > tanTable[0]) {
                    int low = 0;
                    int high = 359;

                    while(low < high) {
                        int mid;
                        // The search stops when low and high are adjacent and returns low, the
                        // lower of the two bracketing entries, unless an exact match is found
                        // first.
                        if ((mid = low + high >> 1) == low || mid == high) {
                            result = mid;
                            break;
                        }

                        if (tanTable[mid] == ratio) {
                            result = mid;
                            break;
                        }

                        if (tanTable[mid] > ratio) {
                            high = mid;
                        } else {
                            low = mid;
                        }
                    }
                } else {
                    result = 0;
                }
            } else {
                result = 359;
            }

            // Maps the first-quadrant result onto the vector's quadrant. Example: a result of 100
            // with dx and dy both negative gives 820, and with only dy negative it gives 1340.
            if (dx < 0) {
                if (dy < 0) {
                    result = 720 + result;
                } else {
                    result = 720 - result;
                }
            } else if (dy < 0) {
                result = 1440 - result;
            }

            return result;
        }
    }

    public void onStateChanged(byte newState) {
    }

    public void onTick(byte currentState) {
    }

    public final void updateScreen() {
        // A pending state is applied before onTick, so onTick always sees a configured state; a
        // nextState set inside onTick takes effect on the next call. stateTicks is incremented
        // after onTick, so it reads 0 on a state's first tick.
        if (state != nextState) {
            stateTicks = 0;
            state = nextState;
            onStateChanged(state);
        }

        onTick(state);
        ++stateTicks;
        // The >> 10 drops the fraction before scaling to screen pixels.
        screenX = (short)Assets.scaleWidth(curX >> 10);
        screenY = (short)Assets.scaleHeight(curY >> 10);
        drawX = screenX;
        drawY = (short)Assets.applyOffset(screenY);
    }

    // positions are fixed-point with 10 fractional bits
    public final void setPosition(int x, int y) {
        curX = targetX = x << 10;
        curY = targetY = y << 10;
    }

    public final void moveTo(int x, int y) {
        targetX = x << 10;
        targetY = y << 10;
        computeStep();
    }

    public final void setSpeed(int newSpeed) {
        speed = newSpeed;
        computeStep();
    }

    public final void computeStep() {
        if (curX == targetX && curY == targetY) {
            stepY = stepX = 0;
        } else {
            int angle;
            int cosValue = cos(angle = angleOf(targetY - curY, targetX - curX));
            int sinValue = sin(angle);
            // Because >> rounds toward negative infinity, a small negative product gives -1
            // instead of 0, so only an axis with a non-negative step can reach zero here.
            stepX = speed * cosValue >> 10;
            stepY = speed * sinValue >> 10;
            // A step that truncates to 0 would never reach the target, so that axis snaps there
            // immediately.
            if (stepX == 0) {
                curX = targetX;
            }

            if (stepY == 0) {
                curY = targetY;
            }
        }
    }

    public final boolean advance() {
        // Returns true only when the object was already at the target on entry; the call that
        // lands on it still returns false.
        if (curX == targetX && curY == targetY) {
            return true;
        } else {
            curX += stepX;
            curY += stepY;
            // Each axis is clamped by its step's sign, so overshoot stops exactly on the target.
            if (stepX < 0) {
                if (curX < targetX) {
                    curX = targetX;
                }
            } else if (curX > targetX) {
                curX = targetX;
            }

            if (stepY < 0) {
                if (curY < targetY) {
                    curY = targetY;
                }
            } else if (curY > targetY) {
                curY = targetY;
            }

            return false;
        }
    }

    public static boolean isPlayerAttacking() {
        return GameState.state == 5 || GameState.state == 6 || GameState.state == 8;
    }

    public static void bouncePlayer() {
        GameState.turnAround();
    }

    /**
     * Only GameState state 10 leads on to hurtPlayer.
     */
    public final void hurtPlayerIfFalling() {
        if (GameState.state == 10) {
            hurtPlayer();
        }
    }

    public static void hurtPlayer() {
        // Only states 5, 6, 8 and 10 move the player into state 11.
        if (GameState.state == 5 || GameState.state == 6 || GameState.state == 10 || GameState.state == 8) {
            GameState.stateTimer = 0;
            GameState.nextState = GameState.state = 11;
        }
    }

    public static boolean isOffScreen(Target target) {
        // Only positions past the bottom edge count; a target above the top is not treated as off
        // screen.
        return Assets.applyOffset(Assets.scaleHeight(target.y)) > GameConfig.screenHeight;
    }
}
