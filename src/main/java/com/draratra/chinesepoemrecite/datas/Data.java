/*
 * Holds the loaded poems in one process-wide instance, in the order they were added. Each added
 * poem gets its list index as id, so get(id) finds it by a linear search. randomPoem picks any
 * stored poem at random.
 */
package com.draratra.chinesepoemrecite.datas;

import com.draratra.chinesepoemrecite.domains.Poem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Data {

	public static Data getInstance() {
		return instance;
	}

	private Data() {
	}

	private List<Poem> poemList = new ArrayList<>();
	private Random r = new Random();
	private static final Data instance = new Data();

	public void addPoem(Poem poem) {
		poem.setId(poemList.size());
		poemList.add(poem);
	}

	public Poem randomPoem() {
		int randomIndex = r.nextInt(poemList.size());
		return poemList.get(randomIndex);
	}

	public int size() {
		return poemList.size();
	}

	public Poem get(Integer id) {
		Poem findPoem = null;
		for(Poem poem : poemList) {
			if(poem.getId().equals(id)) {
				findPoem = poem;
				break;
			}
		}

		return findPoem;
	}

}
