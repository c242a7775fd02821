/*
 * Runs the entitlement manager's data jobs in order against an embedded H2 file database: it
 * imports a written product list, adds a customer with a licence and an action, shows a rollback,
 * flips a product's deleted flag, and saves a mail template and a reseller account, printing
 * counts after each commit. Every step uses one EntityServices, created first and closed last. The
 * database file stays in the folder, so a later run sees earlier runs' data.
 */
package examples;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.gui.lists.EntityFilter;
import com.jp.app.protection.entmanager.service.impl.EntityServices;
import com.jp.data.model.ConnectionInfo;
import com.jp.spam.SpamCheckManager;
import com.jp.spam.bean.SpamCheckRequest;
import com.jp.spam.bean.SpamCheckResponse;

import java.io.File;
import java.nio.file.Files;

/**
 * The entitlement manager's data jobs through its services, as its lists and dialogs call them, on an H2
 * database in a folder (first argument, default target/entmanager-example); with a spamd address as second
 * argument, a spam check of an e-mail template too.
 */
public class EntitlementDataExample {
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "target/entmanager-example");
        folder.mkdirs();
        ConnectionInfo connection = new ConnectionInfo();
        connection.setDriver("org.h2.Driver");
        // The absolute path keeps the database file in the same place whatever the working
        // directory is.
        connection.setURL("jdbc:h2:" + new File(folder, "entmanager").getAbsolutePath());
        connection.setLogin("sa");
        connection.setPassword("");
        EntityServices services = new EntityServices(connection);

        File products = new File(folder, "products.txt");
        // Rewrites products.txt on every run with two lines of semicolon-separated fields. The
        // first line ends with comma-separated id:name pairs, and the second leaves that last
        // field empty.
        Files.write(products.toPath(), "App;The App;2;STD:Standard,PRO:Professional\nTool;A tool;1;\n".getBytes());
        System.out.println("products imported, new: " + services.importProducts(services.readProducts(products)));
        // Takes whichever entity findAll returns first; the cast requires it to be a Product.
        Product product = (Product) services.findAll().get(0);

        Customer customer = services.newCustomer();
        customer.setFirstName("Ann");
        // The clock's remainder by 1000 (0 to 999) varies the name between runs: a clock ending in
        // 4123 gives Smith 123.
        customer.setLastName("Smith " + System.currentTimeMillis() % 1000);
        customer.setEmail("ann@acme.example");
        License license = services.newLicense(product, null);
        LicenseAction action = services.newAction(customer, license);
        services.addAction(action);
        services.commit();
        System.out.println("action " + action.getId() + ": customer " + customer.getId() + ", licence " + license.getId());
        System.out.println("customers found by 'smith': " + services.findCustomers(new EntityFilter("smith")).size());

        // Reloads the customer by its id, changes the reloaded object and rolls back; the print
        // shows what that object holds afterwards.
        Customer loaded = (Customer) services.reload(customer, customer.getId());
        loaded.setLastName("Changed");
        services.rollback();
        System.out.println("after rollback: " + loaded.getLastName());

        // Negates the flag, so each run flips it and two runs in a row restore it.
        product.setDeleted(!product.getDeleted());
        services.commit();
        System.out.println("products: " + services.findAll().size() + ", not deleted: " + services.getProducts().size());

        EmailMessage message = services.createMessage(product);
        message.setSubject("Your licence for " + product.getDescription());
        message.setBody("Dear customer,\nyour licence is attached.\n");
        services.saveMessage(message);
        Account account = services.findAccountByLogin("reseller");
        // An account and its permission are built only when no account has the login reseller; a
        // later run on the same database reuses the account it finds.
        if (account == null) {
            account = services.createAccount();
            account.setAccountLogin("reseller");
            account.setActive(true);
            services.addAccount(account);
            AccountPermission permission = services.newPermissionFor(account);
            permission.setProduct(product);
            permission.setActionActivation(true);
            services.toRow(permission);
        }
        services.commit();
        System.out.println("templates of " + product.getName() + ": " + services.getMessages(product).size());
        System.out.println("permissions of reseller: " + services.getAccountPermissions(account).size());
        System.out.println("licensed users (no licence installed): " + services.getLicenseInformation().getUserCount());

        // Runs only when a second argument gives the spamd address; it checks the subject and body
        // of the template saved above.
        if (args.length > 1) {
            SpamCheckResponse response = new SpamCheckManager(args[1], null, null)
                    .checkSpam(new SpamCheckRequest(message.getSubject(), message.getBody()));
            System.out.println("spam check: spam=" + response.isSpam() + ", score " + response.getScore() + " of " + response.getThreshold());
        }
        services.close();
    }
}
