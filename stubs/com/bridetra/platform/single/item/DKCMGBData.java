// Stand-in for the Baidu DK single-player platform's China Mobile game-base data
// (com.bridetra.platform.single.item), an outside SDK that no registry serves.
package com.bridetra.platform.single.item;

public class DKCMGBData {
}
