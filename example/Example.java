/*
 * Builds a demo: main shows a PersonModel in a modal UIDialog, which constructs PersonPage through
 * getDefaultPageClass, binds it to a fresh PageContext and returns only after the dialog closes.
 * PersonPage gives each control the name of a model property ("name", "age", "home", ...) or of
 * the model's list "cities", and gives each button the name of a model method. "save" is declared
 * on PersonModel, while "close" is inherited from UIModel and runs the close handler that UIDialog
 * installs. The model's fields are the only state that the page and save share.
 */
import com.belvonix.client.*;
import com.belvonix.client.control.*;
import java.awt.*;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import javax.swing.*;

/** A page of the controls on a model: Save prints the model, Close closes the dialog. */
public class Example {
    /**
     * Two columns keyed by the City properties "name" and "country", each with a header; init adds
     * them. The same instance is returned by the model's getColumns, which the grid reads through
     * "columns", and is also passed to the lookup.
     */
    static final ColumnCollection COLUMNS = new ColumnCollection() {
        protected void init() { add("name", "City"); add("country", "Country"); }
    };

    public static class City {
        private final String name, country;
        City(String name, String country) { this.name = name; this.country = country; }
        public String getName() { return name; }         public String getCountry() { return country; }
        /**
         * Where a City is turned to text, as in the printf of save, it shows as its name, so
         * "home=Oslo" rather than an object id.
         */
        public String toString() { return name; }
    }

    public static class PersonModel extends UIModel {
        /**
         * Arrays.asList gives a fixed-size list, so cities can be replaced in place but not added
         * or removed.
         */
        private final List<City> cities = Arrays.asList(new City("Oslo", "Norway"), new City("Rome", "Italy"), new City("Lima", "Peru"));
        private String name = "Ann Lee";
        private Integer age = 34;
        private Date born = Date.valueOf("1990-05-17");
        private boolean member = true;
        /**
         * Field initializers run in declaration order, so cities is already filled here; moving
         * this line above cities would throw a NullPointerException. The result is home Oslo
         * (index 0) and favourite Rome (index 1).
         */
        private City home = cities.get(0), favourite = cities.get(1);
        public String getName() { return name; }         public void setName(String v) { name = v; }
        public Integer getAge() { return age; }          public void setAge(Integer v) { age = v; }
        public Date getBorn() { return born; }           public void setBorn(Date v) { born = v; }
        public boolean isMember() { return member; }     public void setMember(boolean v) { member = v; }
        public City getHome() { return home; }           public void setHome(City v) { home = v; }
        public City getFavourite() { return favourite; } public void setFavourite(City v) { favourite = v; }
        public List<City> getCities() { return cities; } public ColumnCollection getColumns() { return COLUMNS; }
        public String getTitle() { return "Belvonix controls"; }
        /**
         * UIDialog and PortalUIContainer create this class through its public no-argument
         * constructor, so PersonPage must keep one.
         */
        protected Class getDefaultPageClass() { return PersonPage.class; }
        /**
         * Reached by the Save button, whose onclick is "save"; it prints the current values of all
         * six fields.
         */
        public void save() {
            System.out.printf("name=%s age=%s born=%s member=%s home=%s favourite=%s%n", name, age, born, member, home, favourite);
        }
    }

    public static class PersonPage extends Page {
        /**
         * Zero rows and two columns lets the grid grow by rows, so each row call fills one row
         * with a label on the left and its control on the right; the order of the calls is the
         * order on screen.
         */
        private final JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        private final JPanel buttons = new JPanel();
        public PersonPage() {
            setLayout(new BorderLayout(4, 4));
            add(form, BorderLayout.NORTH);
            add(buttons, BorderLayout.SOUTH);
            row("Name", new XText(), "name").setDefaultFocus(true);
            row("Age", new XNumber(), "age").setDecimal(false);
            row("Born (yyyy-mm-dd)", new XDate(), "born");
            row("Member", new XCheckBox(), "member");
            // The grid below carries the same name "home", so both controls name one model
            // property.
            row("Home (or pick a row below)", new XCombo(), "home").setSource("cities");
            XLookup favourite = row("Favourite (Enter looks up)", new XLookup(), "favourite");
            favourite.setSource("cities");
            favourite.setColumns(COLUMNS);
            favourite.setLabelExpression("name");
            XGrid grid = new XGrid();
            grid.setName("home");
            grid.setSource("cities");
            grid.setColumnProperty("columns");
            add(grid, BorderLayout.CENTER);
            button("Save", "save").setDefaultFocusInWindow(true);
            // "close" names UIModel.close, which runs the closeHandler; under UIDialog that
            // disposes the dialog.
            button("Close", "close");
        }

        /**
         * The generic return keeps the control's own type, so callers can chain setters such as
         * setDecimal or setSource.
         */
        private <T extends JComponent> T row(String label, T control, String name) {
            control.setName(name);
            form.add(new JLabel(label));
            form.add(control);
            return control;
        }

        private XButton button(String text, String method) {
            XButton button = new XButton();
            button.setText(text);
            button.setOnclick(method);
            buttons.add(button);
            return button;
        }
    }

    public static void main(String[] args) throws Exception {
        UIDialog.show(new PersonModel());
        // main gets here only after the modal dialog has closed; exit ends the process even if AWT
        // threads are still running.
        System.exit(0);
    }
}
