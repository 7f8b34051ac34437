/*
 * Static AI tuning read from bundled CSV files and shared by every caller. loadData uses the
 * current id to read the lose count, then fills speeds, coin values and the defence-probability
 * table from the matching row of ai_config_eco.csv. It then fills the balance,level table from
 * ai_defendB.csv. getDefendRatio adds a per-mode GameData value to that table and clamps the sum,
 * while loadChallenge separately sets attack speed and level adjustments. Set id before calling
 * loadData.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.IntMap;

import game.fyy.core.util.Config_Game;
import game.fyy.core.util.ConvertUtil;
import game.fyy.core.util.CsvReader;
import game.fyy.core.util.GameData;

import java.io.IOException;

public class AiConfig {
	public static int id;
	public static int coin;
	public static float coinBallNum;
	public static int progressNum;
	public static int levelVadd;
	public static int levelVde;
	public static float player_rand_speed;
	public static float player_attack_speed;
	public static IntMap<Float> attackRatio = new IntMap<Float>();
	/**射门类型随机因子变化系数*/
	public static int attackType = 0;
	public static int loseTimes;

	public static float defendRatio;
	public static String description;
	
	private static ArrayMap<String, Float> defendRatioMap = new ArrayMap<String, Float>();

	public static void loadData() {
		if (Config_Game.gameType == Config_Game.GameType.onePlayer || Config_Game.gameType == Config_Game.GameType.champion) {
			// The lose count is kept only for one-player and champion modes; other modes reset it
			// to 0.
			loseTimes = GameData.getIntegerDefZero("last_game_lose_times_" + id);
		} else {
			loseTimes = 0;
		}

		attackRatio.clear();
		CsvReader reader = new CsvReader(Gdx.files.internal("data/ai_config_eco.csv").reader());
		try {
			reader.readHeaders();
			while (reader.readRecord()) {
				String strId = reader.get("id");
				if (strId == null || strId.equals(""))
					continue;

				try {
					// Rows for other ids are skipped; a malformed id or field throws, is printed,
					// and the row is passed over.
					if (Integer.parseInt(strId) != id)
						continue;
					description = reader.get("description");
					player_rand_speed = ConvertUtil.convertToFloat(reader.get("player_random_speed"), 2f);
					player_attack_speed = ConvertUtil.convertToFloat(reader.get("player_attack_speed"), 6f);
					String attackRatios[] = reader.get("ai_defense_probability").split(";");
					for (int i = 0; i < attackRatios.length; i++) {
						// Entries 0 to 6 keep their index as the key; later entries map to
						// negative keys, so entry 7 becomes -1 and entry 8 becomes -2.
						if (i <= 6)
							attackRatio.put(i, ConvertUtil.convertToFloat(attackRatios[i], 0.9f));
						else
							attackRatio.put(-i + 6, ConvertUtil.convertToFloat(attackRatios[i], 0.9f));
					}
					coin = ConvertUtil.convertToInt(reader.get("coin"), 3);
					coinBallNum = ConvertUtil.convertToFloat(reader.get("key"), 0.05f);
					progressNum = ConvertUtil.convertToInt(reader.get("unlock"), 8);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				break;
			}
			// No usable row filled the table, so fall back to id 0 and load again.
			if (attackRatio.size == 0) {
				id = 0;
				loadData();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}

		loadAIDefend();
	}
	
	private static void loadAIDefend() {
		CsvReader reader = new CsvReader(Gdx.files.internal("data/ai_defendB.csv").reader());
		try {
			// The first line is skipped so the header row is read from the second line.
			reader.skipLine();
			reader.readHeaders();
			while (reader.readRecord()) {
				String para = reader.get("para");
				if(para == null || para.equals(""))
					continue;
				
				try {
					float change = ConvertUtil.convertToFloat(reader.get("change"), 1);
					// Keys are strings such as "2,1", matching getDefendRatio's lookup; the map is
					// never cleared, so a repeated key keeps the last value.
					defendRatioMap.put(para, change);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (attackRatio.size == 0) {
				id = 0;
				loadData();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}
	}

	public static void loadChallenge() {
		player_attack_speed = GameData.getPrefs().getFloat("attackSpeed", 2f);
		CsvReader reader = new CsvReader(Gdx.files.internal("data/challenge_v.csv").reader());
		try {
			reader.readHeaders();
			while (reader.readRecord()) {
				float rowAttackSpeed = Float.valueOf(reader.get("player_attack_speed"));
				// Rows are scanned in file order, and the first whose speed is at least the stored
				// one sets both levels; if none does, the old values stay.
				if (rowAttackSpeed < player_attack_speed)
					continue;

				levelVadd = Integer.valueOf(reader.get("level_vadd"));
				levelVde = Integer.valueOf(reader.get("level_vde"));

				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}
	}

	public static float getDefendRatio(int balance, int level) {
		Float val = defendRatioMap.get(balance + "," + level);
		if (val == null){
			defendRatio = 0 + GameData.getDefendRatio(Config_Game.gameType, id);
		}else{
			defendRatio = val + GameData.getDefendRatio(Config_Game.gameType, id);
		}
		
		// Clamped to [0,1], so a table value of 0.8 plus 0.3 gives 1.
		if(defendRatio > 1){
			defendRatio = 1;
		}else if(defendRatio < 0){
			defendRatio = 0;
		}
		
		return defendRatio;
	}
	
	public static float getDefendPara(int balance, int level) {
		Float val = defendRatioMap.get(balance + "," + level);
		// This also overwrites the shared defendRatio with the raw value.
		if (val == null)
			defendRatio = 0;
		else
			defendRatio = val;
		
		return defendRatio;
	}
}
