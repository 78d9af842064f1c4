-- The player's save database (norvano_save.db), built into target/assets by the build.
-- Version 5: catture with tipo_luogo, luoghi_utente with flag_onde. It ships without rows:
-- every reader has a default (e.g. LAST_LUOGO falls back to segrino02).
PRAGMA user_version = 5;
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
COMMIT;
