/*
 * Maps a difficulty level or a name to an AI_windowShrinking that searches two plies with a
 * DistanceBoardScorer and no post-process scorer.
 */
package com.lanvezo.mazedrafts.ai;

/**
 * provides an appropriate AI for the relevant difficulty level
 *
 */
public class DifficultyLevelAIProvider {

    public static final int DIFFICULTY_EASY = 1;
    public static final int DIFFICULTY_MEDIUM = 2;
    public static final int DIFFICULTY_HARD = 3;
    
    
	public AI getAIForDifficulty(int difficulty) {
		AI_windowShrinking ai = null;
		
		// Harder levels skip fewer candidate moves, from about 64% at level 0 to 5% at hard.
		switch (difficulty){
		case 0: ai = new AI_windowShrinking(new DistanceBoardScorer(), null, 2, 0.64); break;
		case DIFFICULTY_EASY: ai = new AI_windowShrinking(new DistanceBoardScorer(), null, 2, 0.44375); break;
		case DIFFICULTY_MEDIUM: ai = new AI_windowShrinking(new DistanceBoardScorer(), null, 2, 0.225); break;
		case DIFFICULTY_HARD: ai = new AI_windowShrinking(new DistanceBoardScorer(), null, 2, 0.05); break;
		default: throw new RuntimeException("Difficulty level not available"); 
		}
		
		return ai;
	}

	public AI getNamedAI(String name) {
		// perfect-2 skips no moves, so every candidate is searched.
		if(name.equals("perfect-2"))
			return new AI_windowShrinking(new DistanceBoardScorer(), null, 2, 0);
		else
			throw new RuntimeException("no such AI");
	}
	
}
