/*
 * Fills the process-wide Data store with the bundled poems when the application starts. Each poem
 * is built from its text first, and then its title and author are set.
 */
package com.draratra.chinesepoemrecite.sys;

import android.app.Application;

import com.draratra.chinesepoemrecite.R;
import com.draratra.chinesepoemrecite.datas.Data;
import com.draratra.chinesepoemrecite.domains.Poem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class PoemApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Data lives as long as the process, so the poems are loaded once per process.
		if (Data.getInstance().size() == 0) {
			loadPoems();
		}
	}

	/**
	 * 读取诗歌数据：每行一首，标题、作者、诗文以制表符分隔
	 */
	private void loadPoems() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getResources().openRawResource(R.raw.poems), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line needs at least three tab-separated fields, or reading fields[2]
				// throws and startup stops; a blank line also has too few fields.
				String[] fields = line.split("\t");
				Data.getInstance().addPoem(Poem.create(fields[2]).title(fields[0]).author(fields[1]));
			}
		} catch (IOException e) {
			// A failed read is rethrown unchecked, so onCreate fails instead of starting with a
			// partial list.
			throw new IllegalStateException(e);
		}
	}

}
