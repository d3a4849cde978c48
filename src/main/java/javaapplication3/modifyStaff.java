/*
 * Builds a window for editing one Employee row in a database file reached through the JDBC-ODBC
 * bridge driver. The constructor reads the row column by column with GetAValue, fills the text
 * fields, and splits the comma-separated JobSkills value into the list model theSkills. The list,
 * its + and - buttons and updateStaff all share that one model, so the skills shown in the window
 * are the ones written back. Update joins the skills with commas, writes every field in one
 * parameterized UPDATE keyed on the ID held in theID, and disposes the window only when the write
 * succeeds; Cancel disposes it without writing. Every database call opens and closes its own
 * connection.
 */
package javaapplication3;

import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class modifyStaff extends JFrame { 
    
        /**
         * The one list model behind lstSkills: GetSkills fills it from the stored string, the +
         * and - handlers change it, and updateStaff joins it back into a string, so all three see
         * the same entries in the same order.
         */
        DefaultListModel theSkills = new DefaultListModel();
        /**
         * ID of the row being edited, assigned by the constructor before the window can be
         * clicked; the Update handler passes it to updateStaff.
         */
        int theID = 0;
        
        /**
         * Reads one column of the row whose ID matches. tableName and columnName go into the SQL
         * text rather than being bound, so they must be real identifiers. Returns "" when no row
         * matches or the column is NULL, and throws when the database cannot be read.
         */
        public String GetAValue(int ID, String tableName,String columnName) {
            // Stays "" when the query returns no rows, since the loop below never assigns it.
            String retVal = "";
            try {
                String driver = 
                "sun.jdbc.odbc.JdbcOdbcDriver";
                //The location of the database file on the disk
                String url = 
            "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=C:/GCConcepts.mdb";
                String userid = "";
                String password = "";

                // Loads the bridge driver class so DriverManager can find a driver for the
                // jdbc:odbc URL; a missing class lands in the generic catch and becomes an
                // IllegalStateException.
                Class.forName(driver);

                //Get a connection
                Connection connection = 
                    DriverManager.getConnection(url, userid, password);
                // The ID is an int, so it adds only digits; for example ID 7 with Employee and
                // FirstName gives SELECT FirstName FROM Employee WHERE ID = 7.
                String sql = "SELECT " + columnName + " FROM " + tableName + " WHERE ID = " + ID;
                // Naming the existing connection as a resource closes it together with the
                // statement and result set, in reverse order, even when the read throws; all three
                // are closed before either catch below runs.
                try (connection; Statement stmt = connection.createStatement();
                     ResultSet rs = stmt.executeQuery(sql)) {
                    // If several rows share the ID, each overwrites retVal, so the last row
                    // returned wins.
                    while (rs.next()) {
                        // A NULL column makes getObject return null, so toString throws the
                        // NullPointerException caught below, leaving retVal as it was.
                        retVal = rs.getObject(1).toString();
                    }
                }
            } catch (NullPointerException e) {
            } catch (Exception e) {
                // Wraps every other failure, such as a missing driver or an unknown column, in an
                // unchecked exception naming the column, table and ID; when this happens in the
                // constructor, no window is built.
                throw new IllegalStateException("Cannot read " + columnName + " of " + tableName + " " + ID, e);
            }
            return retVal;
        }
        
        /**
         * Appends each comma-separated piece of Skills to theSkills without clearing it first.
         * StringTokenizer drops empty pieces and keeps spaces, so "Java,,SQL" adds two entries,
         * "Java, SQL" adds "Java" and " SQL", and an empty string adds nothing.
         */
        public void GetSkills(String Skills) {
            StringTokenizer st = new StringTokenizer(Skills, ",");
            while (st.hasMoreTokens()) {
                theSkills.addElement(st.nextToken());
            }
        }

        /**
         * Writes the fields and skills to the row with the given ID. Returns false, after showing
         * the error, when the write fails.
         */
        public boolean updateStaff(int ID) {
             String first = txtFirst.getText();                   
             String last = txtLast.getText();                   
             String middle = txtMiddle.getText();                   
             String socsec = txtSocSec.getText();                   
             String email = txtEmail.getText();                   
             String phone = txtPhone.getText();                   
             String address = txtAddress.getText();                   
             String city = txtCity.getText();                   
             String state = txtState.getText();                   
             String zip = txtZip.getText();  
             String skillString = "";
             // Joins the list with commas and no trailing comma: ["Java", "SQL"] gives "Java,SQL",
             // one entry gives just that entry, and an empty list gives "", which GetSkills reads
             // back as no skills. An entry that was added as empty text leaves two commas in a
             // row, which GetSkills skips when the window is next opened.
             for (int i=0; i<theSkills.getSize(); i++) {               
                 if (i==theSkills.getSize()-1) {
                    skillString = skillString + theSkills.getElementAt(i);
                 } else {
                    skillString = skillString + theSkills.getElementAt(i) + ",";
                 }
             }  
             try {
                String driver = 
                "sun.jdbc.odbc.JdbcOdbcDriver";
                //The location of the database file on the disk
                String url = 
            "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=C:/GCConcepts.mdb";
                String userid = "";
                String password = "";

                Class.forName(driver);

                //Get a connection
                Connection connection = 
                    DriverManager.getConnection(url, userid, password);
                // The placeholders bind by position, so the setString calls below follow this
                // column order, with PhoneNumber before Email, and the ID binds last for the WHERE
                // clause.
                String sql = "UPDATE Employee SET FirstName=?, LastName=?, MiddleInitial=?, SocSecNum=?, PhoneNumber=?, Email=?, Address=?, City=?, State=?, ZipCode=?, JobSkills=? WHERE ID = ?";
                // Closes the statement and connection whether or not executeUpdate throws, before
                // the catch shows the error.
                try (connection; PreparedStatement stmt = connection.prepareStatement(sql)) {
                    stmt.setString(1, first);
                    stmt.setString(2, last);
                    stmt.setString(3, middle);
                    stmt.setString(4, socsec);
                    stmt.setString(5, phone);
                    stmt.setString(6, email);
                    stmt.setString(7, address);
                    stmt.setString(8, city);
                    stmt.setString(9, state);
                    stmt.setString(10, zip);
                    stmt.setString(11, skillString);
                    stmt.setInt(12, ID);
                    // Any exception is shown to the user, and the Update handler then keeps the
                    // window open so the changes are not lost.
                    stmt.executeUpdate();
                }
             } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Update failed", JOptionPane.ERROR_MESSAGE);
                return false;
             }
             // Also returned when no row has the ID, because the count of changed rows from
             // executeUpdate is not checked.
             return true;
        }
        
        /**
         * An IllegalStateException from any GetAValue call here or in initComponents propagates
         * out of the constructor, so no window is created.
         */
        public modifyStaff(int ID) {
            theID = ID;
            // Fills theSkills before initComponents attaches that model to lstSkills, so the list
            // already holds the stored skills when first drawn.
            GetSkills(GetAValue(ID,"Employee","JobSkills"));
            initComponents(ID);
            // Centres the window on the screen; it comes after initComponents because pack there
            // gives the window its size.
            this.setLocationRelativeTo(null);
       }

    /**
     * Creates every component, fills each text field from its own GetAValue call, wires the four
     * buttons, lays everything out with GroupLayout and sizes the window with pack. The ten column
     * reads here each open a separate connection, in addition to the JobSkills read made in the
     * constructor.
     */
    private void initComponents(int ID) {

        txtFirst = new JTextField();
        txtFirst.setText(GetAValue(ID,"Employee","FirstName"));
        
        txtLast = new JTextField();
        txtLast.setText(GetAValue(ID,"Employee","LastName"));
        
        txtMiddle = new JTextField();
        txtMiddle.setText(GetAValue(ID,"Employee","MiddleInitial"));
        
        txtSocSec = new JTextField();
        txtSocSec.setText(GetAValue(ID,"Employee","SocSecNum"));
        
        txtPhone = new JTextField();
        txtPhone.setText(GetAValue(ID,"Employee","PhoneNumber"));
        
        txtEmail = new JTextField();
        txtEmail.setText(GetAValue(ID,"Employee","Email"));
        
        txtAddress = new JTextField();
        txtAddress.setText(GetAValue(ID,"Employee","Address"));
        
        txtCity = new JTextField();
        txtCity.setText(GetAValue(ID,"Employee","City"));
        
        txtState = new JTextField();
        txtState.setText(GetAValue(ID,"Employee","State"));
        
        txtZip = new JTextField();
        txtZip.setText(GetAValue(ID,"Employee","ZipCode"));
        
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        btnmodifyStaff = new JButton();
        btnCancelStaff = new JButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        lstSkills = new JList();
        // Sharing theSkills means the list, the add and remove handlers and the later join in
        // updateStaff all work on the same entries.
        lstSkills.setModel(theSkills);
        jLabel11 = new JLabel();
        txtJobSkill = new JTextField();
        btnAddSkill = new JButton();
        btnRemoveSkill = new JButton();

        // Closing from the title bar disposes this window alone, the same as Cancel, and writes
        // nothing.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Add Staff/Employee");
        setResizable(false);

        jLabel1.setText("First Name");

        jLabel2.setText("Last Name");

        jLabel3.setText("Middle Initial");

        jLabel4.setText("Social Security Number");

        jLabel5.setText("Phone Number");

        jLabel6.setText("E-Mail");

        jLabel7.setText("Address");

        jLabel8.setText("City");

        jLabel9.setText("State");

        jLabel10.setText("Zip Code");

        btnmodifyStaff.setText("Update");
        // Registered as a mouse listener rather than an action listener, so the handler runs on a
        // mouse click only, not when the button is activated from the keyboard; the same holds for
        // the other three buttons.
        btnmodifyStaff.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnmodifyStaffMouseClicked(evt);
            }
        });

        btnCancelStaff.setText("Cancel");
        btnCancelStaff.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnCancelStaffMouseClicked(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jScrollPane1.setViewportView(lstSkills);

        jLabel11.setText("Job Skills:");

        btnAddSkill.setText("+");
        btnAddSkill.setToolTipText("Click to add job skill to list");
        btnAddSkill.setHorizontalTextPosition(SwingConstants.LEFT);
        // Zero margins let the + and - labels fit inside the 18-pixel buttons set in the panel
        // layout below.
        btnAddSkill.setMargin(new Insets(0, 0, 0, 0));
        btnAddSkill.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnAddSkillMouseClicked(evt);
            }
        });

        btnRemoveSkill.setText("-");
        btnRemoveSkill.setMargin(new Insets(0, 0, 0, 0));
        btnRemoveSkill.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnRemoveSkillMouseClicked(evt);
            }
        });

        // The panel stacks the Job Skills label, the scrolling list, and a row holding the skill
        // text field and the two buttons; the list and text field take spare space while both
        // buttons stay 18 pixels wide and high.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 194, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jLabel11)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(txtJobSkill, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnAddSkill, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnRemoveSkill, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel11)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnRemoveSkill, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(btnAddSkill, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(txtJobSkill, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally: a right-aligned column of labels, then a column of text fields, then the
        // skills panel, with Update and Cancel on their own row beneath. The false argument makes
        // the field group non-resizable, so it keeps its preferred width; txtZip is fixed at 131
        // pixels while the other fields take their size from the group.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel6)
                    .add(jLabel8)
                    .add(jLabel9)
                    .add(jLabel7)
                    .add(jLabel10)
                    .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, txtState)
                    .add(GroupLayout.LEADING, txtCity, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, txtAddress)
                    .add(GroupLayout.LEADING, txtEmail)
                    .add(GroupLayout.LEADING, txtPhone)
                    .add(GroupLayout.LEADING, txtSocSec)
                    .add(GroupLayout.LEADING, txtMiddle)
                    .add(GroupLayout.LEADING, txtLast)
                    .add(GroupLayout.LEADING, txtFirst)
                    .add(GroupLayout.LEADING, txtZip, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(189, Short.MAX_VALUE)
                .add(btnmodifyStaff)
                .add(23, 23, 23)
                .add(btnCancelStaff)
                .add(170, 170, 170))
        );
        // Vertically: each label sits on the baseline of its field, one row per field, beside the
        // skills panel; a gap of at least 24 pixels separates those rows from the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtFirst, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtLast, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel2))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtMiddle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtSocSec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtPhone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel6))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtCity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel8))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtState, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel9))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtZip, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel10)))
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 24, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelStaff)
                    .add(btnmodifyStaff))
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes of the layout; with setResizable(false) above,
        // that size stays fixed.
        pack();
    }

    /**
     * Writes the row for the ID given at construction, then closes this window. A failed write
     * leaves it open.
     */
    private void btnmodifyStaffMouseClicked(MouseEvent evt) {
        if (updateStaff(theID)) {
            this.dispose();
        }
    }

    private void btnRemoveSkillMouseClicked(MouseEvent evt) {
        // -1 when no entry is selected.
        int selected = lstSkills.getSelectedIndex();
        // Nothing to remove when no skill is selected
        if (selected >= 0) {
            theSkills.remove(selected);
        }
        // The model is the same object, but JList.setModel clears the selection, so no entry stays
        // highlighted after a removal.
        lstSkills.setModel(theSkills);

    }

    private void btnAddSkillMouseClicked(MouseEvent evt) {
        // Adds the text as typed, even when empty or containing commas; a comma inside one entry
        // splits it into several skills once the joined string is read back by GetSkills.
        theSkills.addElement(txtJobSkill.getText());
        // Same selection reset as in the remove handler.
        lstSkills.setModel(theSkills);
        // Null empties the field, ready for the next skill.
        txtJobSkill.setText(null);
    }

    private void btnCancelStaffMouseClicked(MouseEvent evt) {
        // Discards every edit to the fields and skills; nothing is written to the database.
        this.dispose();
    }

    public static void main(String args[]) {
        // Builds and shows the window on the event dispatch thread. args[0] must hold an employee
        // ID: a missing argument throws ArrayIndexOutOfBoundsException and a non-numeric one
        // throws NumberFormatException, both on that thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new modifyStaff(Integer.parseInt(args[0])).setVisible(true);
            }
        });
    }
    
    /**
     * Created in initComponents; updateStaff reads the text fields, and lstSkills displays
     * theSkills.
     */
    private JButton btnAddSkill;
    private JButton btnCancelStaff;
    private JButton btnRemoveSkill;
    private JButton btnmodifyStaff;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JList lstSkills;
    private JTextField txtAddress;
    private JTextField txtCity;
    private JTextField txtEmail;
    private JTextField txtFirst;
    private JTextField txtJobSkill;
    private JTextField txtLast;
    private JTextField txtMiddle;
    private JTextField txtPhone;
    private JTextField txtSocSec;
    private JTextField txtState;
    private JTextField txtZip;
    // End of variables declaration                   

}
