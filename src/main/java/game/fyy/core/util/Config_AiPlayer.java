/*
 * Holds shared static state for the AI player, including ScoreRatio, which maps scores to
 * probabilities. init() resets the touch and result flags and the touch count, then loads
 * Config2.csv into ScoreRatio. It leaves velocity, loseNum and length unchanged.
 */
package game.fyy.core.util;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class Config_AiPlayer {

	// Ai位置
	public static final float AIposition_y = 500 * 0.56f;

	public static final float Aiposition_x = 0;

	public static boolean isTouch = false;

	// ai玩家当前速度
	public static float velocity;

	/**
	 * Entries persist across init() calls; a later load overwrites only the keys it contains.
	 */
	public static Map<Integer, Double> ScoreRatio = new HashMap<Integer, Double>();

	public static boolean changeResult = true;

	public static int touchNum = 0;

	public static int loseNum = 0;

	public static int length = 180;

	public static final void init() {
		isTouch = false;
		changeResult = true;
		touchNum = 0;
		loadConfig2();
	}

	/**
	 * 读取Config2配置文件,设置各个结果的概率
	 * */
	private static void loadConfig2() {

		CsvReader reader = new CsvReader(Gdx.files.internal("Config2.csv").reader());

		try {

			// Skips the first line and reads the second as the header row, so the id, score and
			// pro columns are looked up by name.
			reader.skipRecord();
			reader.readHeaders();

			while (reader.readRecord()) {

				String id = reader.get("id");

				if (id == null || id.equals("")) {
					continue;
				}

				// A bad score or pro value drops only that row, and reading goes on.
				try {
					ScoreRatio.put(Integer.parseInt(reader.get("score")), Double.parseDouble(reader.get("pro")));

					Logger.getLogger("testtest").info(Integer.parseInt(reader.get("score")) + "  " + Double.parseDouble(reader.get("pro")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Set after the file is read, so these values replace any that the CSV gives for 7 and
			// -7.
			ScoreRatio.put(7, 0.9);

			ScoreRatio.put(-7, 0.0);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}

	}
}
