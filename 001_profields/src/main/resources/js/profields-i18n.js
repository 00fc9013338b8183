var ProfieldsI18n = "@properties";
