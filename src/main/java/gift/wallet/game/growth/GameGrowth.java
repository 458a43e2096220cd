/*
 * Ties each growth game type to its growth data in a GameConfig and to the GameService request
 * that plays it. Spin maps to luckySpinGrowth and growLuckySpin, Slot to slotsGrowth and
 * growSlots, and FIREFINGGER to quickHitGrowth and growQuickHit. getGrowthInfo reads the field,
 * setGrowthInfo writes it and startGame sends the request; all three are static and take the
 * config or service as an argument.
 */
package gift.wallet.game.growth;

import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.LevelChestResponse;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.PlayGrowthGameInfo;

import gift.wallet.game.type.GrowthType;

public class GameGrowth extends GameService {
    /**
     * Any other type yields null, so a caller has to check the result before reading its fields.
     */
    public static LevelGameCommonInfo getGrowthInfo(GameConfig gameConfig, GrowthType growthType) {
        return growthType == GrowthType.Spin ? gameConfig.luckySpinGrowth :
                growthType == GrowthType.Slot ? gameConfig.slotsGrowth :
                growthType == GrowthType.FIREFINGGER ? gameConfig.quickHitGrowth : null;
    }

    /**
     * Spin and Slot send only the game level. FIREFINGGER ignores gameLevel and requires
     * param[0] to be a PlayGrowthGameInfo. Any other type makes no call, so the callback never
     * fires.
     */
    public static void startGame(GameService gameService, GrowthType growthType, Object[] param, String userId, int gameLevel, ApiCallback<LevelChestResponse> callback) {
        if (growthType == GrowthType.Spin) {
            gameService.growLuckySpin(userId, gameLevel, callback);
        } else if (growthType == GrowthType.Slot) {
            gameService.growSlots(userId, gameLevel, callback);
        } else if (growthType == GrowthType.FIREFINGGER) {
            PlayGrowthGameInfo playGrowthGameInfo = (PlayGrowthGameInfo) param[0];
            gameService.growQuickHit(userId, playGrowthGameInfo, callback);
        }
    }

    /**
     * Any other type leaves gameConfig unchanged, and a null info clears the matching field.
     */
    public static void setGrowthInfo(GameConfig gameConfig, LevelGameCommonInfo info, GrowthType growthType) {
        if (growthType == GrowthType.Spin) {
            gameConfig.luckySpinGrowth = info;
        } else if (growthType == GrowthType.Slot) {
            gameConfig.slotsGrowth = info;
        } else if (growthType == GrowthType.FIREFINGGER) {
            gameConfig.quickHitGrowth = info;
        }
    }
}
