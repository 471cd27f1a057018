package cn.fendedex.assistant.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.fendedex.assistant.entity.client.ViewResourceInfo;
import cn.fendedex.assistant.entity.game.GameInfo;

@RunWith(RobolectricTestRunner.class)
public class FendedexSQLiteHelperTest {

	private static GameInfo game(String pkg, String gameId, int status) {
		GameInfo g = new GameInfo();
		g.setPackageName(pkg);
		g.setGameId(gameId);
		g.setStatus(status);
		return g;
	}

	private static Set<String> packages(List<GameInfo> games) {
		Set<String> set = new HashSet<>();
		for (GameInfo g : games) {
			set.add(g.getPackageName());
		}
		return set;
	}

	@Test
	public void matchedGamesFloatSwitchAndResourceVersion() {
		FendedexSQLiteHelper.updateGameWhitelist(Arrays.asList(game("com.a", "10", 1), game("com.b", "10", 1)));
		// a second match replaces the row of the same package
		FendedexSQLiteHelper.updateGameWhitelist(Arrays.asList(game("com.a", "10", 0), game("com.c", "20", 1)));
		assertEquals(3, FendedexSQLiteHelper.getMatchGameInfo().size());
		assertEquals(0, FendedexSQLiteHelper.getGameMatchData().get("com.a").getStatus());

		FendedexSQLiteHelper.updateGameStatus("com.b", 0);
		assertEquals(new HashSet<>(Arrays.asList("com.c")), packages(FendedexSQLiteHelper.getWhiteListEnableFloat()));
		assertEquals(new HashSet<>(Arrays.asList("com.a", "com.b")),
				new HashSet<>(FendedexSQLiteHelper.getPackageNamesByGameId("10")));
		assertEquals(0, FendedexSQLiteHelper.getPackageNamesByGameId("' OR '1'='1").size());

		assertEquals(0, FendedexSQLiteHelper.getViewResourceInfo().getVersion());
		ViewResourceInfo info = new ViewResourceInfo();
		info.setFilename("view_resources.zip");
		info.setVersion(7);
		info.setUpdateTime(1L);
		FendedexSQLiteHelper.setViewResourceInfo(info);
		assertEquals(7, FendedexSQLiteHelper.getViewResourceInfo().getVersion());
		assertEquals(0, FendedexSQLiteHelper.getSdkLoginHistoryByGameId("10").size());
	}
}
