/*
 * Static driver methods that produce and grade board designs, reading and writing XML in a
 * MazeDrafts folder under the user's home directory. A board comes from an XML file, from a random
 * weighted-tile generator or from a fixed design, and each is wrapped in a Board with the same 8
 * and (0,0) arguments. Grading runs five AI_windowShrinking players against a human-analogue
 * player through BoardDifficultyAssessor, which loads results into the board's metadata. Writing
 * happens after grading, so the saved XML carries that metadata. Only readAndAssessExistingBoard
 * runs from main.
 */
package com.lanvezo.leveldesignandpc;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Vector2d;
import com.lanvezo.mazedrafts.ai.AI;
import com.lanvezo.mazedrafts.ai.AI_windowShrinking;
import com.lanvezo.mazedrafts.ai.DistanceBoardScorer;
import com.lanvezo.mazedrafts.ai.MoveTowardsOppositionPostProcess;
import com.lanvezo.mazedrafts.boardDesigns.BoardDesign;
import com.lanvezo.mazedrafts.boardDesigns.BoardXMLDesign;
import com.lanvezo.mazedrafts.boardDesigns.BoardXMLWriter;
import com.lanvezo.mazedrafts.boardDesigns.StandardBoard;
import com.lanvezo.mazedrafts.boardDesigns.TheTrappingGame;
import com.lanvezo.mazedrafts.metadata.MetaData;
import com.lanvezo.mazedrafts.tiles.BlockedTile;
import com.lanvezo.mazedrafts.tiles.CornerTile;
import com.lanvezo.mazedrafts.tiles.DarkPermittedTile;
import com.lanvezo.mazedrafts.tiles.FourWayTile;
import com.lanvezo.mazedrafts.tiles.HorizontalTile;
import com.lanvezo.mazedrafts.tiles.LightPermittedTile;
import com.lanvezo.mazedrafts.tiles.ThreeWayTile;
import com.lanvezo.mazedrafts.tiles.VerticalTile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class Tests {

	public static void main(String[] args) {
		// The other static methods run only if they are called here instead.
		readAndAssessExistingBoard();
	}


	public static void readAndAssessExistingBoard(){

		String userDir = System.getProperty("user.home");
		File testDirectory = new File(new File(userDir), "MazeDrafts");
		
		// Input is MazeDrafts/finalboard.xml under the home folder, and the file name is passed as
		// the design's name.
		File file = new File(testDirectory,"finalboard.xml");	
		BoardXMLDesign design = new BoardXMLDesign(file, file.getName());
		Board board = new Board(8, new Vector2d(0,0),  design);
		
		assessBoardAndFillWithMetaData(board);
		
		// Output goes to a different file name, so finalboard.xml is left as read.
		writeBoard(board, "finalboard_assessed.xml");
		
	}


	/**
	 * Reads every plain file in MazeDrafts as a board design and prints each name with its game
	 * length and difficulty. It keeps designs whose difficulty is strictly between 0.01 and 0.99
	 * and whose game length exceeds 5, then prints them in XML form from easiest to hardest.
	 */
	public static void readExistingBoardDesign(){


		String userDir = System.getProperty("user.home");
		File testDirectory = new File(new File(userDir), "MazeDrafts");

		List<BoardXMLDesign> designs = new ArrayList<BoardXMLDesign>();

		for(File file : testDirectory.listFiles()){
			// Subdirectories are skipped, and only files directly in the folder are read.
			if(!file.isFile())
			{
				continue;
			}
			
			BoardXMLDesign design = new BoardXMLDesign(file, file.getName());

			design.readXML();

			String averageGameLength = design.getMetaData().getMetaDataPiece(MetaData.GAMELENGTH).getValue();
			String difficulty = design.getMetaData().getMetaDataPiece(MetaData.DIFFICULTY).getValue();

			// The null test comes first, so difficulty is parsed only when present; for example,
			// difficulty 0.5 with length 12 is kept, and difficulty 0.995 is dropped.
			if(difficulty != null && Double.parseDouble(difficulty) > 0.01 && Double.parseDouble(difficulty) < 0.99  && Double.parseDouble(averageGameLength) > 5)
				designs.add(design);

			// Printed for every file, including the ones the filter dropped.
			System.out.println(file.getName() +" : " + averageGameLength + " : " + difficulty);
		}


		System.out.println("========");

		// Each comparison parses both difficulty strings again; every design in the list already
		// passed the non-null difficulty check.
		Comparator<BoardXMLDesign> difficultyComparator = new Comparator<BoardXMLDesign>(){

			@Override
			public int compare(BoardXMLDesign design1, BoardXMLDesign design2) {

				double difficulty1 = Double.parseDouble(design1.getMetaData().getMetaDataPiece(MetaData.DIFFICULTY).getValue()); 
				double difficulty2 = Double.parseDouble(design2.getMetaData().getMetaDataPiece(MetaData.DIFFICULTY).getValue());
				// Gives an ascending order, so the easiest kept design prints first.
				return (difficulty1 < difficulty2 ? -1 : (difficulty1 > difficulty2 ? 1 : 0 ));
			}


		};

		
		Collections.sort(designs, difficultyComparator);

		for(int i = 0; i < designs.size(); i++){
			// Each kept design yields two XML comments followed by a board element whose id is the
			// design name.
			System.out.println("<!-- Difficulty"+designs.get(i).getMetaData().getMetaDataPiece(MetaData.DIFFICULTY).getValue()+ "-->");
			System.out.println("<!-- AverageGameLength"+designs.get(i).getMetaData().getMetaDataPiece(MetaData.GAMELENGTH).getValue()+ "-->");
			System.out.println("<board");
			System.out.println("id=\""+ designs.get(i).getName() + "\"");
			System.out.println("/> ");
		}

	}

	/**
	 * Makes 30 random designs, i from 10 to 39, saved as board_3v3_everywhere_10.xml through
	 * board_3v3_everywhere_39.xml after grading each one.
	 */
	public static void generateNewBoards(){
		for(int i=10; i<40; i++){
			System.out.println("=============DESIGN "+i+"=============");
			BoardDesign randomBoardDesign = newBoardGenerate();
			Board board = 	new Board(8, new Vector2d(0,0),randomBoardDesign);

			assessBoardAndFillWithMetaData(board);

			writeBoard(board, "board_3v3_everywhere_"+i+".xml");
		}
	}
	
	/**
	 * Pairs each tile type with a weight range and hands the set to BoardDesignSuite. A
	 * TileWeighting draws a fresh weight in [min, max) on each request, so HorizontalTile gets
	 * somewhere between 8 and 14. Because TileWeighting keeps the default identity equality, the
	 * HashSet holds all 14 entries even when two of them have equal tiles.
	 */
	public static BoardDesign newBoardGenerate(){

		Collection<TileWeighting> availableTiles = new HashSet<TileWeighting>();

		availableTiles.add(new TileWeighting(new CornerTile(Direction.DOWNWARDS, Direction.RIGHT), 2, 8));
		availableTiles.add(new TileWeighting(new CornerTile(Direction.UPWARDS, Direction.RIGHT), 2, 8));
		availableTiles.add(new TileWeighting(new CornerTile(Direction.DOWNWARDS, Direction.LEFT), 2, 8));
		availableTiles.add(new TileWeighting(new CornerTile(Direction.UPWARDS, Direction.LEFT), 2, 8));



		availableTiles.add(new TileWeighting(new HorizontalTile(), 8, 14));
		availableTiles.add(new TileWeighting(new VerticalTile(), 8, 14));
		availableTiles.add(new TileWeighting(new ThreeWayTile(Direction.UPWARDS), 3, 8));
		availableTiles.add(new TileWeighting(new ThreeWayTile(Direction.DOWNWARDS), 3, 8));
		availableTiles.add(new TileWeighting(new ThreeWayTile(Direction.LEFT), 3, 8));
		availableTiles.add(new TileWeighting(new ThreeWayTile(Direction.RIGHT), 3, 8));
		availableTiles.add(new TileWeighting(new FourWayTile(), 6, 12));


		availableTiles.add(new TileWeighting(new LightPermittedTile(), 2, 10));
		availableTiles.add(new TileWeighting(new DarkPermittedTile(), 2, 10));
		availableTiles.add(new TileWeighting(new BlockedTile(), 4, 10));

		BoardDesignSuite randomBoardGenerator = 
				new BoardDesignSuite(8, 8, availableTiles, 3, 3 ,false);

		return randomBoardGenerator.generateRandomDesign();
	}

	public static void newBoardWrite(){

		// Builds the fixed TheTrappingGame design and saves it as board.xml.
		writeBoard(new Board(8, new Vector2d(0,0),new TheTrappingGame()), "board.xml");
	}


	public static void writeBoard(Board board, String name){
		String userDir = System.getProperty("user.home");
		File testDirectory = new File(new File(userDir), "MazeDrafts");
		// Creates the folder if needed before the writer opens a file in it.
		testDirectory.mkdirs();
		File file = new File(testDirectory,name);	

		new BoardXMLWriter(file).toXML(board);

	}

	public static void existingBoardDifficultyAssessment(){

		// The path is resolved against the working directory, and the graded board is not saved.
		BoardDesign design = new BoardXMLDesign(new File("assets/boards/championshipboard.xml"));
		Board b = new Board(8, new Vector2d(0,0),  design);
		assessBoardAndFillWithMetaData(b);

	}

	public static void assessBoardAndFillWithMetaData(Board board){
		
		// Uses the same last argument, 0.44375, as the third test AI.
		AI humanAnalogue = 		new AI_windowShrinking( new DistanceBoardScorer(),
				new MoveTowardsOppositionPostProcess(), 2, 0.44375);
		
		// The five test AIs differ only in their last argument, which runs down from 0.8 to 0.05.
		AI [] testAIs = {
				new AI_windowShrinking( new DistanceBoardScorer(),
						new MoveTowardsOppositionPostProcess(), 2, 0.8),
				new AI_windowShrinking( new DistanceBoardScorer(),
						new MoveTowardsOppositionPostProcess(), 2, 0.64),
						new AI_windowShrinking( new DistanceBoardScorer(),
								new MoveTowardsOppositionPostProcess(), 2, 0.44375),
								new AI_windowShrinking( new DistanceBoardScorer(),
										new MoveTowardsOppositionPostProcess(), 2, 0.225),

										new AI_windowShrinking( new DistanceBoardScorer(),
												new MoveTowardsOppositionPostProcess(), 2, 0.05),
			};

		BoardDifficultyAssessor tester = new BoardDifficultyAssessor(humanAnalogue, testAIs);
		// This call is where the board receives the metadata that writeBoard later saves.
		tester.loadBoardWithMetaData(board);
	}

	/**
	 * Same as newBoardWrite, but the file is named theTrappingGame.xml.
	 */
	public static void existingBoardWrite(){
		Board b = new Board(8, new Vector2d(0,0),new TheTrappingGame());


		String userDir = System.getProperty("user.home");
		File testDirectory = new File(new File(userDir), "MazeDrafts");
		testDirectory.mkdirs();
		File file = new File(testDirectory,"theTrappingGame.xml");	

		new BoardXMLWriter(file).toXML(b);

	}

	public static void aiCreation(){

		new Board(8, new Vector2d(0,0),new StandardBoard());


		String userDir = System.getProperty("user.home");
		File testDirectory = new File(new File(userDir), "MazeDrafts");
		testDirectory.mkdirs();
		File file = new File(testDirectory,"board.xml");
		// Reads the design from board.xml in the same folder that newBoardWrite writes to.
		BoardXMLDesign xml =  new BoardXMLDesign(file);

		AI ai1 = 
				new AI_windowShrinking( new DistanceBoardScorer(),
						new MoveTowardsOppositionPostProcess(), 2, 0.05);
		new AI_windowShrinking( new DistanceBoardScorer(),
				new MoveTowardsOppositionPostProcess(), 2, 0.225);
		new AI_windowShrinking( new DistanceBoardScorer(),
				new MoveTowardsOppositionPostProcess(), 2, 0.44375);
		new AI_windowShrinking( new DistanceBoardScorer(),
				new MoveTowardsOppositionPostProcess(), 2, 0.64);

		System.out.println("test");
		// Only ai1, with last argument 0.05, reaches the suite, together with 0.25 and 3.
		AIDeignSuite suite = new AIDeignSuite(xml, ai1, 0.25, 3);
		suite.designAI();

	}



}
