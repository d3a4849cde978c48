/*
 * Exercises the modifyStaff window end to end: each test builds the form for an employee ID on the
 * event thread, drives its private text fields and buttons through reflection and synthetic mouse
 * clicks, and then compares what the form shows or what the Employee table holds. A driver
 * registered once for the class records every jdbc:odbc connection. Before each test the odbc.dbq
 * property points the URL at a new file in a fresh temporary folder, so every test starts from the
 * same rows. After each test the form is disposed, and every recorded connection must by then be
 * closed.
 */
package javaapplication3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jdbc.odbc.JdbcOdbcDriver;

/**
 * Runs the form against a new .mdb made from GCConcepts.sql for each test, through the same
 * jdbc:odbc URL as the form.
 */
public class modifyStaffTest {

    /**
     * The DBQ path here is never reached while the tests run, because newDatabase sets odbc.dbq
     * and the driver prefers that property.
     */
    static final String URL = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=C:/GCConcepts.mdb";
    /**
     * Kept in the same order as the first ten COLUMNS, so field i is compared with column i;
     * JobSkills, the eleventh column, has no text field and appears only through theSkills.
     */
    static final String[] FIELDS = {"txtFirst", "txtLast", "txtMiddle", "txtSocSec", "txtPhone",
        "txtEmail", "txtAddress", "txtCity", "txtState", "txtZip"};
    static final String[] COLUMNS = {"FirstName", "LastName", "MiddleInitial", "SocSecNum", "PhoneNumber",
        "Email", "Address", "City", "State", "ZipCode", "JobSkills"};
    /**
     * Row 1 as the fresh database holds it; Arrays.copyOf(EMPLOYEE_1, 10) drops the joined skills
     * and leaves exactly what the ten text fields should show.
     */
    static final String[] EMPLOYEE_1 = {"Jane", "Doe", "Q", "123-45-6789", "555-0100",
        "jane.doe@example.com", "1 Main Street", "Springfield", "IL", "62701", "Welding,Typing"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    modifyStaff form;

    /** Every connection opened through the jdbc:odbc URL during the current test. */
    static final List<Connection> opened = new ArrayList<>();

    @BeforeClass
    public static void recordConnections() throws Exception {
        // Loading the class runs its static block, which registers a plain JdbcOdbcDriver;
        // removing that one leaves the recording subclass as the only driver for the URL, so no
        // connection escapes the list.
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        DriverManager.deregisterDriver(DriverManager.getDriver(URL));
        DriverManager.registerDriver(new JdbcOdbcDriver() {
            public Connection connect(String url, Properties info) throws SQLException {
                Connection connection = super.connect(url, info);
                // connect returns null for a URL it does not accept, and such a call opens nothing
                // worth checking.
                if (connection != null) {
                    opened.add(connection);
                }
                return connection;
            }
        });
    }

    @Before
    public void newDatabase() throws Exception {
        // The TemporaryFolder root is new for each test, so the file does not exist yet and the
        // first connection creates it.
        System.setProperty("odbc.dbq", folder.getRoot() + "/GCConcepts.mdb");
        opened.clear();
    }

    /** Closes the form, then checks that nothing it did left a connection open. */
    @After
    public void close() throws Exception {
        if (form != null) {
            // invokeAndWait returns only after dispose has run on the event thread, so the
            // connection check sees the disposed form.
            EventQueue.invokeAndWait(form::dispose);
        }
        for (Connection connection : opened) {
            assertTrue(connection.isClosed());
        }
    }

    @Test
    public void startOpensEmployeeGivenAsArgument() throws Exception {
        modifyStaff.main(new String[]{"1"});
        // The empty task waits until work already queued on the event thread has run, so a window
        // queued by main exists before the frames are searched.
        EventQueue.invokeAndWait(() -> {});
        for (Frame frame : Frame.getFrames()) {
            // Forms from earlier tests are disposed and no longer visible, so only the window main
            // opened is picked; if none is found, form stays null and the next line fails.
            if (frame instanceof modifyStaff && frame.isVisible()) {
                form = (modifyStaff) frame;
            }
        }
        assertTrue(form.isShowing());
        assertArrayEquals(Arrays.copyOf(EMPLOYEE_1, FIELDS.length), shown());
        // The stored JobSkills value "Welding,Typing" is split at the comma into the list model.
        assertArrayEquals(new Object[]{"Welding", "Typing"}, form.theSkills.toArray());
    }

    @Test
    public void plusAppendsTypedSkillAndClearsField() throws Exception {
        open(1);
        text("txtJobSkill").setText("Painting");
        click("btnAddSkill");
        assertArrayEquals(new Object[]{"Welding", "Typing", "Painting"}, form.theSkills.toArray());
        assertEquals("", text("txtJobSkill").getText());
    }

    @Test
    public void minusRemovesSelectedSkillOnly() throws Exception {
        open(1);
        // With nothing selected, the remove button must leave the list unchanged.
        click("btnRemoveSkill");
        assertArrayEquals(new Object[]{"Welding", "Typing"}, form.theSkills.toArray());
        ((JList) field("lstSkills")).setSelectedIndex(0);
        click("btnRemoveSkill");
        assertArrayEquals(new Object[]{"Typing"}, form.theSkills.toArray());
    }

    @Test
    public void updateWritesEveryFieldAndJoinedSkillsThenCloses() throws Exception {
        open(1);
        // A 51-character state is what makes the following write fail.
        text("txtState").setText("X".repeat(51));
        // The click runs on its own thread because it blocks until the dialog it raises is
        // dismissed; meanwhile this thread polls for that dialog.
        FutureTask<Void> press = new FutureTask<>(() -> { click("btnmodifyStaff"); return null; });
        new Thread(press).start();
        Window dialog = null;
        // The loop also ends if the press finishes without a dialog; dialog then stays null and
        // the dispose call below fails the test.
        while (dialog == null && !press.isDone()) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialog = window;
                }
            }
        }
        // A write the database refuses is reported and keeps the window and its edits.
        EventQueue.invokeAndWait(dialog::dispose);
        // Rethrows anything the click threw on its thread.
        press.get();
        assertTrue(form.isDisplayable());
        assertArrayEquals(EMPLOYEE_1, row(1));
        for (String name : FIELDS) {
            text(name).setText(name + " new");
        }
        ((JList) field("lstSkills")).setSelectedIndex(0);
        click("btnRemoveSkill");
        text("txtJobSkill").setText("Painting");
        click("btnAddSkill");
        click("btnmodifyStaff");
        assertFalse(form.isDisplayable());
        String[] expected = new String[COLUMNS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            expected[i] = FIELDS[i] + " new";
        }
        // Welding was removed and Painting appended, so the skills column must hold
        // "Typing,Painting".
        expected[FIELDS.length] = "Typing,Painting";
        assertArrayEquals(expected, row(1));
    }

    @Test
    public void cancelClosesWithoutWriting() throws Exception {
        open(1);
        text("txtFirst").setText("John");
        click("btnCancelStaff");
        assertFalse(form.isDisplayable());
        assertArrayEquals(EMPLOYEE_1, row(1));
    }

    @Test
    public void missingRowsNullColumnsAndEmptySkillsReadAsNothing() throws Exception {
        // Row 2 gets only LastName and JobSkills; the empty item in "a,,b" must be dropped when
        // the form splits it.
        try (Connection connection = DriverManager.getConnection(URL, "", "");
             PreparedStatement stmt = connection.prepareStatement("INSERT INTO Employee (ID, LastName, JobSkills) VALUES (?, ?, ?)")) {
            stmt.setInt(1, 2);
            stmt.setString(2, "Roe");
            stmt.setString(3, "a,,b");
            stmt.executeUpdate();
        }
        open(2);
        // A null column reads back as an empty string, not as null.
        assertEquals("", form.GetAValue(2, "Employee", "FirstName"));
        assertEquals("Roe", text("txtLast").getText());
        assertArrayEquals(new Object[]{"a", "b"}, form.theSkills.toArray());
        // Disposes the first form and checks its connections now, since open(99) replaces the form
        // field.
        close();
        // No row has ID 99, so every field and the skills list must come out empty.
        open(99);
        assertEquals("", form.GetAValue(99, "Employee", "LastName"));
        String[] empty = new String[FIELDS.length];
        Arrays.fill(empty, "");
        assertArrayEquals(empty, shown());
        assertEquals(0, form.theSkills.getSize());
    }

    void open(int ID) throws Exception {
        // Swing components are built on the event thread; invokeAndWait makes the assigned form
        // visible to the test thread once it returns.
        EventQueue.invokeAndWait(() -> form = new modifyStaff(ID));
    }

    Object field(String name) throws Exception {
        // getDeclaredField reaches private fields declared in modifyStaff itself, not inherited
        // ones.
        Field f = modifyStaff.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(form);
    }

    JTextField text(String name) throws Exception {
        return (JTextField) field(name);
    }

    /** Presses a button as a user does: the buttons listen for mouseClicked only. */
    void click(String name) throws Exception {
        JButton button = (JButton) field(name);
        // A single left-button click at (1,1) sent straight to the button, waited for on the event
        // thread.
        EventQueue.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
    }

    /** The ten fields as the form shows them. */
    String[] shown() throws Exception {
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = text(FIELDS[i]).getText();
        }
        return values;
    }

    String[] row(int ID) throws Exception {
        String[] values = new String[COLUMNS.length];
        // This connection is also recorded in opened, and try-with-resources closes it, so the
        // After check still holds.
        try (Connection connection = DriverManager.getConnection(URL, "", "");
             PreparedStatement stmt = connection.prepareStatement("SELECT " + String.join(", ", COLUMNS) + " FROM Employee WHERE ID = ?")) {
            stmt.setInt(1, ID);
            ResultSet rs = stmt.executeQuery();
            // Fails the test if no row with that ID exists.
            assertTrue(rs.next());
            for (int i = 0; i < values.length; i++) {
                values[i] = rs.getString(i + 1);
            }
        }
        return values;
    }
}
