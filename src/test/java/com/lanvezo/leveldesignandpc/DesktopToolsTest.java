/*
 * Checks the level designer's tools end to end. Each test points user.home at a fresh temporary
 * folder and captures System.out, then either calls a tool in this JVM and reads the captured
 * text, or runs it in a child JVM and reads its log. Boards go in as XML under ~/MazeDrafts, and
 * results come back as printed text or through BoardXMLDesign.
 */
package com.lanvezo.leveldesignandpc;

import static org.junit.Assert.*;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Tile;
import com.lanvezo.mazedrafts.Vector2d;
import com.lanvezo.mazedrafts.Vector2i;
import com.lanvezo.mazedrafts.boardDesigns.BoardDesign;
import com.lanvezo.mazedrafts.boardDesigns.BoardJavaDesign;
import com.lanvezo.mazedrafts.boardDesigns.BoardXMLDesign;
import com.lanvezo.mazedrafts.boardDesigns.BoardXMLWriter;
import com.lanvezo.mazedrafts.boardDesigns.TheTrappingGame;
import com.lanvezo.mazedrafts.metadata.MetaData;
import com.lanvezo.mazedrafts.metadata.MetaDataPiece;
import com.lanvezo.mazedrafts.tiles.BlockedTile;
import com.lanvezo.mazedrafts.tiles.FourWayTile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The level designer's programs, run as a designer runs them, with ~/MazeDrafts in a temporary
 * home. The boards assessed here wall white's only piece in, so every AI game ends at once.
 */
public class DesktopToolsTest {

	/**
	 * JUnit deletes this folder and everything in it after each test.
	 */
	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	private File home;
	private String realHome;
	private PrintStream realOut;
	/**
	 * Collects the output of tools run in this JVM.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void useATemporaryHome() throws Exception {
		home = temporary.newFolder("home");
		realHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		realOut = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore() {
		System.setOut(realOut);
		System.setProperty("user.home", realHome);
	}

	/** Runs Tests.existingBoardDifficultyAssessment in a process of its own, for its working folder. */
	public static void main(String[] args) {
		Tests.existingBoardDifficultyAssessment();
	}

	private static Board quickBoard() {
		// Tiles are indexed [y][x], so tiles[7][0] is square (0, 7), the one open square and where
		// white's piece stands; black gets no pieces.
		Tile[][] tiles = new Tile[8][8];
		for (Tile[] row : tiles) {
			for (int x = 0; x < 8; x++) {
				row[x] = new BlockedTile();
			}
		}
		tiles[7][0] = new FourWayTile();
		List<Vector2i> white = new ArrayList<>(Collections.singletonList(new Vector2i(0, 7)));
		return new Board(8, new Vector2d(), new BoardJavaDesign(tiles, white, new ArrayList<>()));
	}

	private static void write(Board board, File file) {
		// Creates MazeDrafts or assets/boards first, since the fresh home or working folder has
		// neither.
		file.getParentFile().mkdirs();
		new BoardXMLWriter(file).toXML(board);
	}

	private File inMazeDrafts(String name) {
		return new File(new File(home, "MazeDrafts"), name);
	}

	/** Runs a main class in a new JVM; fails unless it ends by itself within the time. */
	private String runJava(File workingFolder, String mainClass) throws Exception {
		File log = temporary.newFile();
		// The child uses this JVM's java and class path, and is given user.home on its command
		// line because the property set in useATemporaryHome holds only in this process; stderr is
		// merged into the log.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), mainClass)
				.directory(workingFolder).redirectErrorStream(true).redirectOutput(log).start();
		// waitFor gives false when two minutes pass first, and destroyForcibly then stops the run
		// before the log is read.
		boolean ended = process.waitFor(2, TimeUnit.MINUTES);
		process.destroyForcibly();
		String output = new String(Files.readAllBytes(log.toPath()));
		// exitValue is read only once the run is known to have ended.
		assertTrue("the run did not end by itself:\n" + output, ended);
		assertEquals(output, 0, process.exitValue());
		return output;
	}

	@Test
	public void assessingTheFinalBoardPrintsAndSavesItsDifficultyAndEnds() throws Exception {
		write(quickBoard(), inMazeDrafts("finalboard.xml"));
		String output = runJava(home, Tests.class.getName());
		assertTrue(output, output.contains("Difficulty 1.0"));
		// The tool saves its result beside the input as finalboard_assessed.xml, with difficulty
		// 1.0 and game length 0.0 for this walled-in board.
		MetaData metaData = new BoardXMLDesign(inMazeDrafts("finalboard_assessed.xml")).getMetaData();
		assertEquals("1.0", metaData.getMetaDataPiece(MetaData.DIFFICULTY).getValue());
		assertEquals("0.0", metaData.getMetaDataPiece(MetaData.GAMELENGTH).getValue());
	}

	@Test
	public void theShippedBoardIsReadFromAssetsInTheWorkingFolder() throws Exception {
		File work = temporary.newFolder("work");
		// DesktopToolsTest.main finds the board only through this path relative to its working
		// folder.
		write(quickBoard(), new File(work, "assets/boards/championshipboard.xml"));
		String output = runJava(work, DesktopToolsTest.class.getName());
		assertTrue(output, output.contains("Difficulty 1.0"));
	}

	@Test
	public void boardsAreRankedByDifficultyKeepingOnlyTheUsefulOnes() {
		// Each row is a file name, its difficulty and its game length; plain.xml is written with
		// no meta data.
		String[][] boards = {
				{"hard.xml", "0.7", "20"}, {"easy.xml", "0.2", "12"}, {"solved.xml", "0.995", "30"},
				{"short.xml", "0.5", "3"}, {"plain.xml", null, null}};
		for (String[] board : boards) {
			Board written = new Board(8, new Vector2d(), new TheTrappingGame());
			if (board[1] != null) {
				written.addMetaData(new MetaDataPiece(MetaData.DIFFICULTY, board[1]));
				written.addMetaData(new MetaDataPiece(MetaData.GAMELENGTH, board[2]));
			}
			write(written, inMazeDrafts(board[0]));
		}
		Tests.readExistingBoardDesign();
		String output = out.toString();
		// Every board is first listed as name : game length : difficulty, even one without meta
		// data.
		assertTrue(output, output.contains("hard.xml : 20 : 0.7"));
		assertTrue(output, output.contains("plain.xml : null : null"));
		// The ranked entries follow the ======== line: easy (0.2) comes before hard (0.7), while
		// solved (0.995), short (length 3) and plain are left out.
		String entries = output.substring(output.indexOf("========"));
		assertTrue(entries, entries.indexOf("id=\"easy.xml\"") < entries.indexOf("id=\"hard.xml\""));
		// indexOf gives -1 for a missing entry, which would pass the order check above, so easy's
		// presence is checked here.
		assertTrue(entries, entries.indexOf("id=\"easy.xml\"") > 0);
		assertFalse(entries.contains("solved.xml"));
		assertFalse(entries.contains("short.xml"));
		assertFalse(entries.contains("plain.xml"));
	}

	@Test
	public void aGeneratedBoardFillsTheGridAndPlacesThreePiecesASide() {
		BoardDesign design = Tests.newBoardGenerate();
		Tile[][] tiles = design.getInitialBoard(null);
		assertEquals(8, tiles.length);
		for (Tile[] row : tiles) {
			assertEquals(8, row.length);
			assertFalse(Arrays.asList(row).contains(null));
		}
		for (Side side : Side.values()) {
			List<Vector2i> positions = side == Side.WHITE ? design.getWhitePiecePositions() : design.getBlackPiecePositions();
			// In a set, duplicate positions count once, so 3 means three distinct squares.
			assertEquals(3, new HashSet<>(positions).size());
			for (Vector2i position : positions) {
				// Positions index tiles as [y][x], as in quickBoard.
				assertTrue(tiles[position.y][position.x].pieceCanOccupy(new Piece(side), null));
			}
		}
		// a white and a black piece never share a square
		for (int i = 0; i < 100; i++) {
			// Repeated over 100 more designs; retainAll keeps only the white positions that also
			// appear among black's.
			BoardDesign another = Tests.newBoardGenerate();
			List<Vector2i> shared = new ArrayList<>(another.getWhitePiecePositions());
			shared.retainAll(another.getBlackPiecePositions());
			assertEquals(Collections.emptyList(), shared);
		}
	}

	@Test
	public void aWrittenDesignReadsBackToTheSameTilesAndPieces() {
		// These write board.xml and theTrappingGame.xml into ~/MazeDrafts; both must read back as
		// TheTrappingGame's tiles and piece positions.
		Tests.newBoardWrite();
		Tests.existingBoardWrite();
		Board original = new Board(8, new Vector2d(), new TheTrappingGame());
		for (String name : new String[] {"board.xml", "theTrappingGame.xml"}) {
			BoardXMLDesign read = new BoardXMLDesign(inMazeDrafts(name));
			Tile[][] tiles = read.getInitialBoard(null);
			for (int y = 0; y < 8; y++) {
				for (int x = 0; x < 8; x++) {
					// The class is compared separately, so a tile of the wrong type is reported as
					// such before equality is checked.
					assertEquals(original.getTiles()[y][x].getClass(), tiles[y][x].getClass());
					assertEquals(original.getTiles()[y][x], tiles[y][x]);
				}
			}
			assertEquals(new TheTrappingGame().getWhitePiecePositions(), read.getWhitePiecePositions());
			assertEquals(new TheTrappingGame().getBlackPiecePositions(), read.getBlackPiecePositions());
		}
	}

	@Test
	public void tuningAnAIHalvesTheOmissionRangeUntilItIsNarrow() {
		write(quickBoard(), inMazeDrafts("board.xml"));
		Tests.aiCreation();
		String output = out.toString();
		// Each side wins every game as black here, so the tuned AI's ratio stays at 0.5, above the
		// 0.25 aimed at, and the upper bound comes down to the lower one.
		assertTrue(output, output.contains("ratio: 0.5"));
		// 16 is the length of "NewMaxFraction: ", so this takes the last printed bound; trim drops
		// the line end.
		String lastMax = output.substring(output.lastIndexOf("NewMaxFraction: ") + 16).trim();
		assertEquals(0.5, Double.parseDouble(lastMax), 0.005);
	}

	@Test
	public void theDifficultyFollowsWhichOpponentsAreBeatenHalfTheTime() {
		BoardDifficultyAssessor.main(new String[0]);
		// main prints one number; trim removes the line end before parsing, and 0.343 must match
		// to within 0.0005.
		assertEquals(0.343, Double.parseDouble(out.toString().trim()), 0.0005);
		// every opponent beaten always, or never: the ends of the scale
		assertEquals(0, BoardDifficultyAssessor.assessDifficulty(new double[] {1, 1, 1, 1}), 1e-9);
		assertEquals(1, BoardDifficultyAssessor.assessDifficulty(new double[] {0, 0, 0, 0}), 1e-9);
		// the smartest beaten three times in four: inside the easiest band
		assertEquals(0.1, BoardDifficultyAssessor.assessDifficulty(new double[] {1, 1, 1, 0.75}), 1e-9);
	}
}
