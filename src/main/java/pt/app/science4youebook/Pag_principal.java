/*
 * Shows a catalogue of animal e-books as a scrolling list of cover images plus two randomly chosen
 * highlight images, and opens the reader activity Ebook_online for whichever one is tapped. On
 * creation it opens the BD_ebooks database, seeds it from the URL and category arrays when it is
 * empty, then fills the highlights and the list for the device language. The language is Spanish
 * when the language code is "es" and Portuguese for any other. A spinner of category names filters
 * the list through bd.getCategoria, using the same strings that were stored as each row's
 * category. Every path to the reader passes a database row id as a String extra named "id", and
 * the database handle opened in onCreate is shared by all methods and closed in onDestroy.
 */
package pt.app.science4youebook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Serves as its own click listener for the two highlight images and as the selection listener for
 * the category spinner; taps on list items go to a separate anonymous listener.
 */
public class Pag_principal extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Portuguese e-book URLs, read by fixed index in popularBD, so reordering or inserting entries
     * changes which book each seeded row points at. Indices 0 to 34 are seeded together with a
     * Spanish row; indices 35 to the end are seeded for Portuguese only.
     */
    String[] url_pt = { "http://animalbooks.example/animalpdf/Ebook_brachiosaurus.pdf","http://animalbooks.example/animalpdf/Ebook_stegosaurus.pdf",
        "http://animalbooks.example/animalpdf/Ebook_t_rex.pdf","http://animalbooks.example/animalpdf/Ebook_velociraptor.pdf",
        "http://animalbooks.example/animalpdf/Ebook_triceratops.pdf","http://animalbooks.example/animalpdf/Ebook_parasaurolophus.pdf",
        "http://animalbooks.example/animalpdf/Ebook_cavalo_arabe.pdf","http://animalbooks.example/animalpdf/Ebook_coelho.pdf",
        "http://animalbooks.example/animalpdf/Ebook_galo.pdf","http://animalbooks.example/animalpdf/Ebook_vaca_e_cria.pdf",
        "http://animalbooks.example/animalpdf/Ebook_ovelha_e_cria.pdf","http://animalbooks.example/animalpdf/Ebook_ovelha_de_cabeca_negra.pdf",
        "http://animalbooks.example/animalpdf/Ebook_porca_e_cria.pdf","http://animalbooks.example/animalpdf/Ebook_aguia_careca.pdf",
        "http://animalbooks.example/animalpdf/Ebook_lince_iberico.pdf","http://animalbooks.example/animalpdf/Ebook_lobo_e_loba.pdf",
        "http://animalbooks.example/animalpdf/Ebook_panda_gigante.pdf","http://animalbooks.example/animalpdf/Ebook_tigre_de_bengala.pdf",
        "http://animalbooks.example/animalpdf/Ebook_pinguim.pdf","http://animalbooks.example/animalpdf/Ebook_urso_polar_e_cria.pdf",
        "http://animalbooks.example/animalpdf/Ebook_elefante_africano.pdf","http://animalbooks.example/animalpdf/Ebook_girafa.pdf",
        "http://animalbooks.example/animalpdf/Ebook_leao_africano_leoa_e_cria.pdf","http://animalbooks.example/animalpdf/Ebook_leopardo.pdf",
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-canguru-vermelho/pt", "http://animalbooks.example/animalpdf/Ebook_crocodilo_do_nilo.pdf",
        "http://animalbooks.example/animalpdf/Ebook_dromedario.pdf", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-golfinho-roaz-corvineiro/pt",
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-leao-marinho/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-macaco-narigudo/pt",
        "http://animalbooks.example/animalpdf/Ebook_peixe_palhaco.pdf", "http://animalbooks.example/animalpdf/Ebook_raposa_vermelha.pdf", 
        "http://animalbooks.example/animalpdf/Ebook_urso_negro.pdf", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-veado-de-cauda-branca-e-cria/pt",
        "http://animalbooks.example/animalpdf/Ebook_zebra_e_cria.pdf", "http://ebooks.animalbooks.example/ebooks/pdfs/e-book-brontotherium/pt", 
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-tigre-dentes-de-sabre/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-mamute/pt", 
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-burro/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-cavalo-andaluz/pt",
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-cavalo-appaloosa/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-egua-lipizzaner/pt", 
        "http://ebooks.animalbooks.example/ebooks/pdfs/e-book-arminho/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-baleia-de-bossa/pt", 
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-castor/pt","http://ebooks.animalbooks.example/ebooks/pdfs/ebook-coala/pt", 
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-ema/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-esquilo/pt", 
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-foca-cinzenta/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/e-book-gauro/pt", 
        "http://ebooks.animalbooks.example/ebooks/pdfs/e-book-gazela-de-thomson/pt","http://ebooks.animalbooks.example/ebooks/pdfs/ebook-hiena/pt","http://ebooks.animalbooks.example/ebooks/pdfs/e-book-hipopotamo/pt",
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-orca/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/e-book-ourico-cacheiro/pt", 
        "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-rinoceronte-branco/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/e-book-suricata/pt",
        "http://ebooks.animalbooks.example/ebooks/pdfs/e-book-tapir-brasileiro/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-tubarao-branco/pt", 
        "http://ebooks.animalbooks.example/ebooks/pdfs/e-book-cisne-branco/pt", "http://ebooks.animalbooks.example/ebooks/pdfs/ebook-leopardo-nebuloso/pt"};
    
    /**
     * Spanish e-book URLs, parallel to the first 35 entries of url_pt, so entry i belongs to the
     * same animal as url_pt[i]. popularBD reads it up to index 33, and for some books it seeds the
     * Spanish row with the url_pt entry instead.
     */
    String[] url_es = { "http://www.librosanimales.example/animalpdf/ebook_brachio_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_stego_es.pdf",
        "http://www.librosanimales.example/animalpdf/ebook_trex_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_veloci_es.pdf",
        "http://www.librosanimales.example/animalpdf/ebook_tricera_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_para_es.pdf",
        "http://www.librosanimales.example/animalpdf/ebook_cavalo_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_coelho_es.pdf", 
        "http://www.librosanimales.example/animalpdf/ebook_galo_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_vaca_es.pdf", 
        "http://www.librosanimales.example/animalpdf/ebook_ovelha_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_ovelha_negra_es.pdf", 
        "http://www.librosanimales.example/animalpdf/ebook_porca_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_aguia_es.pdf", 
        "http://www.librosanimales.example/animalpdf/ebook_lince_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_lobo_es.pdf", 
        "http://www.librosanimales.example/animalpdf/ebook_panda_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_tigre_es.pdf", 
        "http://www.librosanimales.example/animalpdf/ebook_pinguim_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_urso_polar_es.pdf",
        "http://www.librosanimales.example/animalpdf/ebook_elefante_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_girafa_es.pdf", 
        "http://www.librosanimales.example/animalpdf/ebook_leao_africano_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_leopardo_es.pdf", 
        "http://www.librosanimales.example/animalpdf/ebook_canguro_es.pdf", "http://animalbooks.example/animalpdf/Ebook_crocodilo_do_nilo.pdf", 
        "http://www.librosanimales.example/animalpdf/ebook_dromedario_es.pdf", "http://www.librosanimales.example/animalpdf/ebook_golfinho_es.pdf",
        "http://www.librosanimales.example/animalpdf/ebook_leao_marinho_es.pdf","http://www.librosanimales.example/animalpdf/ebook_macaco_es.pdf", 
        "http://animalbooks.example/animalpdf/Ebook_peixe_palhaco.pdf", "http://animalbooks.example/animalpdf/Ebook_raposa_vermelha.pdf",
        "http://animalbooks.example/animalpdf/Ebook_urso_negro.pdf", "http://www.librosanimales.example/animalpdf/ebook_veado_es.pdf", 
        "http://animalbooks.example/animalpdf/Ebook_zebra_e_cria.pdf",
        };
    
    /**
     * Database helper created and opened in openDB and closed in onDestroy; every query in this
     * class goes through it, so it must be open before popularBD or any populate method runs.
     */
    private BD_ebooks bd;
    /**
     * Main list of cover images; its adapter is replaced whenever the full language list or a
     * category filter is loaded.
     */
    private ListView lv;
    /**
     * First highlight image; tapping it opens the book whose row id is held in id_destaque.
     */
    private ImageView iv_destaque;
    /**
     * Second highlight image, paired with id_destaque1 in the same way.
     */
    private ImageView iv_dest;    
    /**
     * Row ids of the highlight rows for the current language. The list is cleared and refilled on
     * every popularDestaques call.
     */
    private ArrayList<Long> dest = new ArrayList<Long>();
    /**
     * Holds a row id as text. It is passed to Ebook_online under "id".
     */
    private String id_destaque;
    /**
     * Row id, as text, of the second highlight; popularDestaques always takes it from a different
     * index of dest than id_destaque.
     */
    private String id_destaque1;
    
    Spinner spinner;

    /**
     * Portuguese spinner labels. Index 0 is the "show all" entry that onItemSelected matches by
     * text, and indices 1 to 3 are also stored as row categories by popularBD, so renaming a label
     * here no longer matches rows already seeded in an existing database.
     */
    String[] cat = { "Todos", "Animais Selvagens", "Animais Pre-Historia", "Animais Quinta" };
    /**
     * Spanish labels in the same order as cat, so the same index names the same category in both
     * languages; onItemSelected and popularBD both rely on that pairing.
     */
    String[] cat_es = { "Todo", "Animales Salvajes", "Animales de la Prehistoria", "Animales de Granja" };
    
    /**
     * Builds the screen; the database must be opened and seeded before the highlight and list
     * queries below, because both read from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_pag_principal);
	
	// Both highlight images send their taps to onClick in this class, which tells them apart by
	// view id.
	iv_destaque = findViewById(R.id.bt_destaque);
	iv_destaque.setOnClickListener(this);
	
	iv_dest = findViewById(R.id.bt_destaque1);
	iv_dest.setOnClickListener(this);
	
	lv = findViewById(R.id.lv_ver_brinquedo);
	
	 // Only the exact code "es" selects Spanish; any other language, English included, falls back
	 // to the Portuguese rows and labels.
	 String local = Locale.getDefault().getLanguage();

	 // openDB has to come first. popularBD inserts only when the table is empty, so on later
	 // launches it just counts the rows and returns.
	 openDB();	
	 popularBD();
	 
	// Spanish also swaps the subtitle image; the Portuguese branch keeps the image given by the
	// layout.
	if(local.equals("es")){
	    ImageView  iv_sub=  findViewById(R.id.iv_sub_titulo);
	    iv_sub.setImageResource(R.drawable.img_sub_ebook_es);	    
	    popularDestaques("es");
	    populateListView("es");
	}
	else{
	    popularDestaques("pt");
	    populateListView("pt");
	}
	// The list listener is set once; it keeps working after the adapter is replaced, because it
	// resolves the tapped row by its id.
	registerListClickCallback();
	
	
	//combo box
	Spinner spinner = findViewById(R.id.spinner);
	// A Spinner reports its initial selection, position 0, after layout, which runs onItemSelected
	// and loads the full list once more at start.
	spinner.setOnItemSelectedListener(this);
	
	// Labels are copied in array order for the language chosen above, so position 0 is always the
	// "all" entry.
	List<String> categories = new ArrayList<String>();
	
	if(local.equals("es")){
	    for(int i=0;i<cat_es.length;i++){
		categories.add(cat_es[i]);
	    }
	}else{
	    for(int i=0;i<cat.length;i++){
		categories.add(cat[i]);
	    }
	}	
	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, categories);

	// The closed spinner and its drop-down rows use separate platform layouts.
	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	spinner.setAdapter(dataAdapter);
    }

    /**
     * Runs after onCreate on the first start as well, so the highlight pair is drawn twice at
     * launch; it also runs on each return from the reader, which shows a new random pair.
     */
    @Override
    protected void onResume() {
	super.onResume();
	// Same language rule as onCreate: only "es" selects the Spanish highlight rows.
	if(Locale.getDefault().getLanguage().equals("es")){
	    popularDestaques("es");
	}else{
	    popularDestaques("pt");
	}
	
    }
    
    /**
     * Opens the reader for one of the two highlights. The id goes out as a String extra, the same
     * form the list click path uses.
     */
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// id_destaque is set in popularDestaques; until a pair has been drawn it is still null.
	case R.id.bt_destaque:
	    Intent myIntente = new Intent(this, Ebook_online.class);
	    myIntente.putExtra("id", id_destaque);
		startActivity(myIntente);
	    break;

	case R.id.bt_destaque1:
	    Intent myIntente1 = new Intent(this, Ebook_online.class);
	    myIntente1.putExtra("id", id_destaque1);
		startActivity(myIntente1);
	break;
	// Only the two highlight images register this class as their click listener, so no other view
	// id arrives here.
	default:
	    break;
	}
    }
    
    /**
     * Fills dest with the highlight row ids for ling, then picks two different indices into it.
     * With fewer than two rows there is no pair to pick, so it returns at once and the two
     * highlight images stay empty.
     */
    private void popularDestaques(String ling) {//popula o array list dos destaques
	// Ids are collected before any random pick, so the picks below are indices into a list of
	// known size.
	Cursor c = bd.getDestaques(ling);
	// Clearing first keeps ids from an earlier call, possibly for the other language, out of this
	// pick.
	dest.clear();
	if (c.moveToFirst()) {
	    do {
		// The row id is later passed to getRow.
		dest.add(c.getLong(BD_ebooks.COL_ROWID));
	    } while (c.moveToNext());
	}
	// Closed before the per-row lookups below open new cursors through the same helper.
	c.close();
	// Two distinct indices are needed. With one id the redraw loop below could never end, and with
	// none randInt would get max -1 and nextInt(0) would throw.
	if (dest.size() < 2) {
	    return;
	}

	// Example: with 5 ids, randInt(0, 4) returns 0 to 4 inclusive, which is always a valid index
	// into dest.
	int d = randInt(0, dest.size() - 1);// random do bd dos destaques
		
	int d1 = randInt(0, dest.size() - 1);	
	
	// Redraws until the second index differs. With n ids each try succeeds with chance (n-1)/n, so
	// for n = 2 it takes two tries on average.
	while(d1==d){
	    d1 = randInt(0, dest.size() - 1);	
	}

	// Looks the row up again by id to read its highlight image column.
	c = bd.getRow(dest.get(d));

	// Set before moveToFirst is checked, so the id changes even when the row is not found and the
	// image stays as it was.
	id_destaque=String.valueOf(dest.get(d)) ;
	
	if (c.moveToFirst()) {
	// The highlight image is parsed as a drawable resource id, so it must hold the decimal text of
	// an R.drawable value, or parseInt throws NumberFormatException. If the row is not found, the
	// view keeps its previous image.
	iv_destaque.setImageResource(Integer.parseInt(c.getString(BD_ebooks.COL_IMG_DEST)));
	}
	// Each cursor is closed before the variable is reused for the next query.
	c.close();
	
	// Same lookup and image update for the second highlight, using the index d1.
	c = bd.getRow(dest.get(d1));

	id_destaque1=String.valueOf(dest.get(d1)) ;
	
	if (c.moveToFirst()) {//mete a img no destaque do from;
	iv_dest.setImageResource(Integer.parseInt(c.getString(BD_ebooks.COL_IMG_DEST)));
	}
	c.close();
    }

    /**
     * Returns a uniform int in [min, max], both ends included, because nextInt(bound) returns 0 to
     * bound-1 and min is then added. Example: min 0 and max 3 give nextInt(4) + 0, so 0 to 3. If
     * max is below min the bound is not positive and nextInt throws IllegalArgumentException. It
     * is static and uses no activity state.
     */
    public static int randInt(int min, int max) {
    	Random rand = new Random();
    	return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Must run before popularBD and before any query; onCreate calls it first.
     */
    private void openDB() {
	bd = new BD_ebooks(this);
	bd.open();
    }

    /**
     * Closes the helper opened in onCreate. Cursors handed to startManagingCursor are closed by
     * the activity itself.
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();
	closeBD();
    }

    private void closeBD() {
	bd.close();
    }
    
    /**
     * Shows every cover for one language. CursorAdapter needs an _id column in the cursor from
     * getAllRows_ling, and those _id values are what onItemClick later receives.
     */
    private void populateListView(String ling) {// mete as imgs na lista
	Cursor c = bd.getAllRows_ling(ling);

	// Hands the cursor's lifecycle to the activity, which deactivates it on stop, requeries it on
	// restart and closes it on destroy; this method does not close it.
	startManagingCursor(c);

	// Binds the "img" column, which holds a drawable id as decimal text; SimpleCursorAdapter's
	// image binding uses such text as a resource id.
	String[] daBD = new String[] { "img" };

	int[] paraView = new int[] { R.id.iv_lista };

	// A new adapter replaces the old one on each call; the old cursor stays managed until the
	// activity is destroyed.
	SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(this,R.layout.layout_da_lista, c, daBD,paraView);
	    lv.setAdapter(cursorAdapter);
    }
    
    /**
     * Opens the reader for a tapped cover. The id parameter is the _id of the row the adapter
     * shows at that position, for either the full list or a category filter.
     */
    private void registerListClickCallback() {// ao carrega na imagem da lista ele
				// chama a aba do leitor
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView<?> parent, final View viewclicked,
		    int position, long idInbd) {
		 // The row is fetched again to confirm it exists; if getRow finds nothing, the tap does
		 // nothing.
		 Cursor c =bd.getRow(idInbd);
		 if (c.moveToFirst()) {
		     // The id sent is the one read from the found row's COL_ROWID column.
		     long iddb = c.getLong(BD_ebooks.COL_ROWID);
		Intent myIntente = new Intent(Pag_principal.this, Ebook_online.class);
		     // Sent as a String, in the same form the highlight clicks use.
		     myIntente.putExtra("id", String.valueOf(iddb));
		     startActivity(myIntente);
		 }
		 // Closed whether or not a row was found.
		 c.close();
	    }
	});
    }

    /**
     * Seeds the catalogue when the table is empty, normally on the first run. When any row exists
     * nothing is inserted, so later edits to the arrays or to this method do not reach an existing
     * database.
     */
    private void popularBD() {
	// This cursor is used only for its count.
	Cursor c = bd.getAllRows();
	if(c.getCount()== 0){
	    // Each insertRow call takes, in order, the URL, the cover image, a "0" or "1" flag, the
	    // category text, the highlight image and the language code. Both images are stored as the
	    // decimal text of an R.drawable id, which popularDestaques parses back with parseInt.
	    Integer img = R.drawable.bt_brachio;
	    Integer img_dest = R.drawable.img_brachio;
	    // Rows are added in pairs, Portuguese then Spanish, with the same index into url_pt and
	    // url_es. Indices 0 to 5 use category 2, 6 to 12 use category 3, and the later pairs use
	    // category 1.
	    bd.insertRow(url_pt[0], img.toString(), "0", cat[2], img_dest.toString(), "pt");
	     img = R.drawable.bt_brachio_es;
	     img_dest =R.drawable.img_brachio_es;
	      bd.insertRow(url_es[0], img.toString(), "0", cat_es[2], img_dest.toString(), "es");
	     img = R.drawable.bt_stego;
	     img_dest =R.drawable.img_stego;
	     bd.insertRow(url_pt[1], img.toString(), "0", cat[2], img_dest.toString(), "pt");
	     img = R.drawable.bt_stego_es;
	     img_dest =R.drawable.img_stego_es;
	    bd.insertRow(url_es[1], img.toString(), "0", cat_es[2], img_dest.toString(), "es");
	    img = R.drawable.bt_trex;
	    img_dest =R.drawable.img_rex;
	    bd.insertRow(url_pt[2], img.toString(), "0", cat[2], img_dest.toString(), "pt");
	    img = R.drawable.bt_trex_es;
	    img_dest =R.drawable.img_trex_es;
	    bd.insertRow(url_es[2], img.toString(), "0", cat_es[2], img_dest.toString(), "es");
	    img = R.drawable.bt_veloc;
	    img_dest =R.drawable.img_veloci;
	    bd.insertRow(url_pt[3], img.toString(), "0", cat[2], img_dest.toString(), "pt");
	    img = R.drawable.bt_veloci_es;
	    img_dest =R.drawable.img_veloci_es;
	    bd.insertRow(url_es[3], img.toString(), "0", cat_es[2], img_dest.toString(), "es");
	    img = R.drawable.bt_tricera;
	    img_dest =R.drawable.img_tricera;
	    bd.insertRow(url_pt[4], img.toString(), "0", cat[2], img_dest.toString(), "pt");
	    img = R.drawable.bt_tricera_es;
	    img_dest =R.drawable.img_tricera_es;
	    bd.insertRow(url_es[4], img.toString(), "0", cat_es[2], img_dest.toString(), "es");
	    img = R.drawable.bt_para;
	    img_dest =R.drawable.img_para;
	    bd.insertRow(url_pt[5], img.toString(), "0", cat[2], img_dest.toString(), "pt");
	    img = R.drawable.bt_para_es;
	    img_dest =R.drawable.img_para_es;
	    bd.insertRow(url_es[5], img.toString(), "0", cat_es[2], img_dest.toString(), "es");
	    img = R.drawable.bt_cavalo_arabe;
	    img_dest =R.drawable.img_cavalo;
	    // Index 6 starts the books stored under cat[3] and cat_es[3].
	    bd.insertRow(url_pt[6], img.toString(), "0", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_cavalo_es;
	    img_dest =R.drawable.img_cavalo_es;
	    bd.insertRow(url_es[6], img.toString(), "0", cat_es[3], img_dest.toString(), "es");
	    img = R.drawable.bt_coelho;
	    img_dest =R.drawable.img_coelho;
	    bd.insertRow(url_pt[7], img.toString(), "0", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_coelho_es;
	    img_dest =R.drawable.img_coelho_es;
	    bd.insertRow(url_es[7], img.toString(), "0", cat_es[3], img_dest.toString(), "es");
	    img = R.drawable.bt_galo;
	    img_dest =R.drawable.img_galo;
	    bd.insertRow(url_pt[8], img.toString(), "0", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_galo_es;
	    img_dest =R.drawable.bt_galo_es;
	    bd.insertRow(url_es[8], img.toString(), "0", cat_es[3], img_dest.toString(), "es");
	    img = R.drawable.bt_vaca;
	    img_dest =R.drawable.img_vaca;
	    bd.insertRow(url_pt[9], img.toString(), "0", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_vaca_es;
	    img_dest =R.drawable.img_vaca_es;
	    bd.insertRow(url_es[9], img.toString(), "0", cat_es[3], img_dest.toString(), "es");
	    img = R.drawable.bt_ovelha;
	    img_dest =R.drawable.img_ovelha;
	    bd.insertRow(url_pt[10], img.toString(), "0", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_ovelha_es;
	    img_dest =R.drawable.img_ovelh_es;
	    bd.insertRow(url_es[10], img.toString(), "0", cat_es[3], img_dest.toString(), "es");
	    img = R.drawable.bt_ovelha_negra;
	    img_dest =R.drawable.img_ovelha_cabeca_negra;
	    bd.insertRow(url_pt[11], img.toString(), "0", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_ovelha_negra_es;
	    img_dest =R.drawable.img_ovelha_negra_es;
	    bd.insertRow(url_es[11], img.toString(), "0", cat_es[3], img_dest.toString(), "es");
	    img = R.drawable.bt_porca;
	    img_dest =R.drawable.img_porca;
	    bd.insertRow(url_pt[12], img.toString(), "0", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_porca_es;
	    img_dest =R.drawable.img_porca_es;
	    bd.insertRow(url_es[12], img.toString(), "0", cat_es[3], img_dest.toString(), "es");
	    img = R.drawable.bt_aguia_careca;
	    img_dest =R.drawable.img_aguia_careca;
	    // From index 13 on, the pairs are stored under category 1.
	    bd.insertRow(url_pt[13], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_aguia_es;
	    img_dest =R.drawable.img_aguia_es;
	    bd.insertRow(url_es[13], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_lince;
	    img_dest =R.drawable.img_lince_iberica;
	    bd.insertRow(url_pt[14], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_lince_iberico_es;
	    img_dest =R.drawable.img_lince_es;
	    bd.insertRow(url_es[14], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_lobo_loba;
	    img_dest =R.drawable.img_lobo_loba;
	    bd.insertRow(url_pt[15], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_lobo_es;
	    img_dest =R.drawable.img_lobo_es;
	    bd.insertRow(url_es[15], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_panda_gigante;
	    img_dest =R.drawable.imgs_panda_gigante;
	    bd.insertRow(url_pt[16], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_panda_gigante_es;
	    img_dest =R.drawable.img_panda_es;
	    bd.insertRow(url_es[16], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_tigre_bengala;
	    img_dest =R.drawable.img_tigre;
	    bd.insertRow(url_pt[17], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_tigre_es;
	    img_dest =R.drawable.img_tigre_es;
	    bd.insertRow(url_es[17], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_pinguim;
	    img_dest =R.drawable.img_pinguim;
	    bd.insertRow(url_pt[18], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_pinguim_es;
	    img_dest =R.drawable.img_pinguim_es;
	    bd.insertRow(url_es[18], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_urso_polar;
	    img_dest =R.drawable.img_urso_polar;
	    bd.insertRow(url_pt[19], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_urso_polar_es;
	    img_dest =R.drawable.img_urso_polar_es;
	    bd.insertRow(url_es[19], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_elefante;
	    img_dest =R.drawable.img_elefante;
	    bd.insertRow(url_pt[20], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_elefante_es;
	    img_dest =R.drawable.img_elefante_es;
	    bd.insertRow(url_es[20], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_girafa;
	    img_dest =R.drawable.img_girafa;
	    bd.insertRow(url_pt[21], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_girafa_es;
	    img_dest =R.drawable.img_girafa_es;
	    bd.insertRow(url_es[21], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_leao_africano;
	    img_dest =R.drawable.img_leao_africano;
	    bd.insertRow(url_pt[22], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_leao_africano_es;
	    img_dest =R.drawable.img_leao_africano_es;
	    bd.insertRow(url_es[22], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_leopardo;
	    img_dest =R.drawable.img_leopardo;
	    bd.insertRow(url_pt[23], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_leopardo_es;
	    img_dest =R.drawable.img_leopardo_es;
	    bd.insertRow(url_es[23], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_canguru_vermelho;
	    img_dest =R.drawable.img_canguro;
	    bd.insertRow(url_pt[24], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_canguro_es;
	    img_dest =R.drawable.img_canguro_es;
	    bd.insertRow(url_es[24], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_crocodilo;
	    img_dest =R.drawable.img_crocodilo;
	    bd.insertRow(url_pt[25], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    // This "es" row reuses the Portuguese URL and images, with the Spanish category text.
	    bd.insertRow(url_pt[25], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    // For this pair the Spanish row again gets its own URL and images.
	    img = R.drawable.bt_dromedario;
	    img_dest =R.drawable.img_dromedario;
	    bd.insertRow(url_pt[26], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_dromedario_es;
	    img_dest =R.drawable.img_dromedario_es;
	    bd.insertRow(url_es[26], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_golfinho;
	    img_dest =R.drawable.img_golfinho;
	    bd.insertRow(url_pt[27], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_golfinho_es;
	    img_dest =R.drawable.img_golfinho_es;	    
	    bd.insertRow(url_es[27], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_leao_marinho;
	    img_dest =R.drawable.img_leao_marinho;
	    bd.insertRow(url_pt[28], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_leao_marinho_es;
	    img_dest =R.drawable.img_leao_marinho_es;
	    bd.insertRow(url_es[28], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_macaco_narigudo;
	    img_dest =R.drawable.img_macaco_narigudo;	    
	    bd.insertRow(url_pt[29], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_macaco_es;
	    img_dest =R.drawable.img_macaco_es;
	    bd.insertRow(url_es[29], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_peixe_palhaco;
	    img_dest =R.drawable.img_peixe_palhaco;
	    bd.insertRow(url_pt[30], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    // Like the crocodile row, the Spanish row for this book and the next few reuse the
	    // Portuguese URL and images.
	    img = R.drawable.bt_peixe_palhaco;
	    img_dest =R.drawable.img_peixe_palhaco;
	    bd.insertRow(url_pt[30], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_raposa_vermelha;
	    img_dest =R.drawable.img_raposa_vermelha;
	    bd.insertRow(url_pt[31], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_raposa_vermelha;
	    img_dest =R.drawable.img_raposa_vermelha;
	    bd.insertRow(url_pt[31], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_urso_negro;
	    img_dest =R.drawable.img_urso_negro;
	    bd.insertRow(url_pt[32], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_urso_negro;
	    img_dest =R.drawable.img_urso_negro;
	    bd.insertRow(url_pt[32], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    // Index 33 has its own Spanish URL and images, while index 34 below reuses the Portuguese
	    // ones.
	    img = R.drawable.bt_veado;
	    img_dest =R.drawable.img_veado;
	    bd.insertRow(url_pt[33], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_veado_es;
	    img_dest =R.drawable.img_veado_es;
	    bd.insertRow(url_es[33], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    img = R.drawable.bt_zebra;
	    img_dest =R.drawable.img_zebra;
	    bd.insertRow(url_pt[34], img.toString(), "0", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_zebra;
	    img_dest =R.drawable.img_zebra;
	    bd.insertRow(url_pt[34], img.toString(), "0", cat_es[1], img_dest.toString(), "es");
	    // From index 35 on, rows are Portuguese only and carry "1" in the third column instead of
	    // "0", so no Spanish row exists for these books.
	    img = R.drawable.bt_brontotherium;
	    img_dest =R.drawable.img_brontotherium;
	    // The first three Portuguese-only books use category 2.
	    bd.insertRow(url_pt[35], img.toString(), "1", cat[2], img_dest.toString(), "pt");
	    img = R.drawable.bt_tigre_dentres_de_sabre;
	    img_dest =R.drawable.img_tigre_dentes_de_sabre;
	    bd.insertRow(url_pt[36], img.toString(), "1", cat[2], img_dest.toString(), "pt");
	    img = R.drawable.bt_mamute;
	    img_dest =R.drawable.img_mamute;
	    bd.insertRow(url_pt[37], img.toString(), "1", cat[2], img_dest.toString(), "pt");
	    img = R.drawable.bt_burro;
	    img_dest =R.drawable.img_burro;
	    // Indices 38 to 41 go under category 3.
	    bd.insertRow(url_pt[38], img.toString(), "1", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_cavalo_andaluz;
	    img_dest =R.drawable.img_cavalo_andaluz;
	    bd.insertRow(url_pt[39], img.toString(), "1", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_cavalo_appalosa;
	    img_dest =R.drawable.img_cavalo_appaloosa;
	    bd.insertRow(url_pt[40], img.toString(), "1", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_egua_lipizzaner;
	    img_dest =R.drawable.img_egua_lipizzaner;
	    bd.insertRow(url_pt[41], img.toString(), "1", cat[3], img_dest.toString(), "pt");
	    img = R.drawable.bt_arminho;
	    img_dest =R.drawable.img_arminho;
	    // The remaining books, indices 42 to 60, go under category 1.
	    bd.insertRow(url_pt[42], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_baleia_de_bossas;
	    img_dest =R.drawable.img_baleia_de_bossa;
	    bd.insertRow(url_pt[43], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_castor;
	    img_dest =R.drawable.img_castor;
	    bd.insertRow(url_pt[44], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_coala;
	    img_dest =R.drawable.img_coala;
	    bd.insertRow(url_pt[45], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_ema;
	    img_dest =R.drawable.img_ema;
	    bd.insertRow(url_pt[46], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_esquilo;
	    img_dest =R.drawable.img_esquilo;
	    bd.insertRow(url_pt[47], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_foca_cinzenta;
	    img_dest =R.drawable.img_foca_cinzenta;
	    bd.insertRow(url_pt[48], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_gauro;
	    img_dest =R.drawable.img_gauro;
	    bd.insertRow(url_pt[49], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_gazela;
	    img_dest =R.drawable.img_gazela;
	    bd.insertRow(url_pt[50], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_hiena_malhada;
	    img_dest =R.drawable.img_hiena;
	    bd.insertRow(url_pt[51], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_hipopotamo;
	    img_dest =R.drawable.img_hipopotamo;
	    bd.insertRow(url_pt[52], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_orca;
	    img_dest =R.drawable.img_orca;
	    bd.insertRow(url_pt[53], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_ourico_cacheiro;
	    img_dest =R.drawable.img_ourico;
	    bd.insertRow(url_pt[54], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_rinoceronte_branco;
	    img_dest =R.drawable.img_rinoceronte;
	    bd.insertRow(url_pt[55], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_suricata;
	    img_dest =R.drawable.img_suricata;
	    bd.insertRow(url_pt[56], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_tapir_brasileiro;
	    img_dest =R.drawable.img_tapir;
	    bd.insertRow(url_pt[57], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_tubarao_branco;
	    img_dest =R.drawable.img_tubarao_branco;
	    bd.insertRow(url_pt[58], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_cisne_branco;
	    img_dest =R.drawable.img_cisne_branco;
	    bd.insertRow(url_pt[59], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	    img = R.drawable.bt_leopardo_nebuloso;
	    img_dest =R.drawable.img_leopardo_nebuloso;
	    // Last index of url_pt. Adding a book takes both a URL in the array and an insertRow call
	    // here, and it only reaches databases seeded after the change.
	    bd.insertRow(url_pt[60], img.toString(), "1", cat[1], img_dest.toString(), "pt");
	}    
	// Closed on both paths, whether or not seeding ran.
	c.close();
    }
    
    /**
     * Filters the list by the chosen spinner label. The label text itself is the query key, so it
     * must equal the category text that popularBD stored for that language.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
	    long id) {
	try{
	    String local = Locale.getDefault().getLanguage();
	// The adapter holds Strings, so toString gives the label exactly as shown.
	String item = parent.getItemAtPosition(position).toString();

	// Either language's "all" label shows the unfiltered list; matching both works whichever label
	// set onCreate built.
	if (item.equals(cat[0]) || item.equals(cat_es[0])) {
	    if(local.equals("es"))
	    populateListView("es");
	    else
	    populateListView("pt");	
	} else {
	    Cursor c ;
	    // The language is again taken from the current locale: "es" or else "pt".
	    if(local.equals("es")){
	    c = bd.getCategoria(item,"es");
	    }else{
		c = bd.getCategoria(item,"pt");
	    }
	    // Managed like the cursor in populateListView; earlier filter cursors stay managed until
	    // the activity ends.
	    startManagingCursor(c);

	    // Same column-to-view mapping as populateListView, so the filtered and full lists look the
	    // same.
	    String[] daBD = new String[] { "img" };

	    int[] paraView = new int[] { R.id.iv_lista };

	    SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(this,
		    R.layout.layout_da_lista, c, daBD, paraView);

	    // Replaces the adapter; the item click listener set in onCreate still applies because it
	    // works from the row id.
	    lv.setAdapter(cursorAdapter);
	}
	} catch (Exception e) {
	    // Any exception from the queries or the adapter setup is shown as a long toast prefixed
	    // "Erro: " instead of ending the activity. If the failure comes before setAdapter, the
	    // list keeps its previous adapter.
	    Toast.makeText(this, "Erro: " + e.toString(),Toast.LENGTH_LONG).show();
	}
    }

    /**
     * Required by the listener interface; the list is left as it is when the selection goes away.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

}
