-- The preset rigs offered by ConfigSelectDialog (norvano_config.db), built into target/assets by the
-- build. Version 2; the same schema as norvano_save.db. Values are those the rig controls start with.
PRAGMA user_version = 2;
BEGIN;
CREATE TABLE catture (_id INTEGER PRIMARY KEY AUTOINCREMENT, pesce TEXT, dimensione INTEGER, peso REAL,
  luogo TEXT, orario TEXT, tipo_luogo TEXT);
CREATE TABLE configurazioni (_id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT, descrizione TEXT, protetto TEXT);
CREATE TABLE conf_canna (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_configurazione INTEGER, lunghezza INTEGER,
  colore TEXT, tipo INTEGER);
CREATE TABLE conf_finale (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_configurazione INTEGER, lunghezza INTEGER,
  posizione_bracciolo INTEGER, in_uso TEXT, tipo INTEGER, filo_misura INTEGER, filo_colore TEXT, filo_tipo INTEGER);
CREATE TABLE conf_amo (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_configurazione INTEGER, id_finale INTEGER,
  distanza_amo INTEGER, misura INTEGER, filo TEXT, gambo TEXT, curva TEXT, punta TEXT, ardiglione TEXT, colore TEXT);
CREATE TABLE conf_galleggiante (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_configurazione INTEGER,
  distanza_amo INTEGER, galleggiante TEXT, peso INTEGER, tipo TEXT, stopper INTEGER);
CREATE TABLE conf_lenza (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_configurazione INTEGER, filo_misura INTEGER,
  filo_colore TEXT, filo_tipo INTEGER);
CREATE TABLE conf_mulinello (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_configurazione INTEGER, rapporto INTEGER);
CREATE TABLE conf_piombino (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_configurazione INTEGER, distanza_amo INTEGER,
  distanza_girella INTEGER, peso INTEGER, tipo TEXT, forma TEXT, attacco TEXT);
CREATE TABLE parametri (_id INTEGER PRIMARY KEY AUTOINCREMENT, parametro TEXT, valore TEXT);
CREATE TABLE luoghi_utente (luogo TEXT NOT NULL PRIMARY KEY, nome_msg_id TEXT NOT NULL, descr_msg_id TEXT NOT NULL,
  tipo_luogo TEXT NOT NULL, geografia TEXT NOT NULL, corrente TEXT NOT NULL, lentezza TEXT NOT NULL,
  verso_corrente TEXT NOT NULL, fondale TEXT NOT NULL, acqua TEXT NOT NULL, profondita INTEGER NOT NULL,
  pendenza INTEGER NOT NULL, max_metri INTEGER NOT NULL, sup TEXT NOT NULL, tipo_sup TEXT NOT NULL,
  id_presenza_pesci TEXT NOT NULL, immagine_tb TEXT, immagine TEXT, flag_version TEXT, flag_onde TEXT DEFAULT 'S');

-- conf_canna.tipo: 1 bolognese, 3 spinning (RodSettings); lunghezza in cm (300 to 900).
INSERT INTO configurazioni (_id, nome, descrizione, protetto) VALUES
  (1, 'PRESET_BOLOGNESE', 'Bolognese rod, float and split shot', 'N'),
  (2, 'PRESET_SPINNING', 'Spinning rod, no float', 'N');
INSERT INTO conf_canna (id_configurazione, lunghezza, colore, tipo) VALUES
  (1, 500, 'grigio_s', 1),
  (2, 300, 'grigio_c', 3);
INSERT INTO conf_mulinello (id_configurazione, rapporto) VALUES
  (1, 50),
  (2, 60);
INSERT INTO conf_lenza (id_configurazione, filo_misura, filo_colore, filo_tipo) VALUES
  (1, 14, 'neutro', 0),
  (2, 22, 'verde_flu', 0);
INSERT INTO conf_finale (_id, id_configurazione, lunghezza, posizione_bracciolo, in_uso, tipo, filo_misura,
  filo_colore, filo_tipo) VALUES
  (1, 1, 10, 0, 'TRUE', 0, 12, 'neutro', 0),
  (2, 2, 10, 0, 'TRUE', 0, 20, 'neutro', 0);
INSERT INTO conf_amo (id_configurazione, id_finale, distanza_amo, misura, filo, gambo, curva, punta,
  ardiglione, colore) VALUES
  (1, 1, 0, 16, 'fine', 'corto', 'crystal', 'dritta', 'piccolo', 'grigio'),
  (2, 2, 0, 8, 'fine', 'corto', 'crystal', 'dritta', 'piccolo', 'bronzo');
INSERT INTO conf_galleggiante (id_configurazione, distanza_amo, galleggiante, peso, tipo, stopper) VALUES
  (1, 150, 'GALLEGGIANTE_0', 400, 'fisso', 0),
  (2, 0, 'GALLEGGIANTE_VOID', 0, 'fisso', 0);
INSERT INTO conf_piombino (id_configurazione, distanza_amo, distanza_girella, peso, tipo, forma, attacco) VALUES
  (1, 90, 0, 100, 'fisso', 'sferica', 'lenza'),
  (1, 80, 0, 100, 'fisso', 'sferica', 'lenza'),
  (1, 60, 0, 100, 'fisso', 'sferica', 'lenza');
COMMIT;
